/*
 * Loads the details of one tag by its key and reports them to the RequestCallback under the tag
 * "getTagInfo". Offline, the no-network text goes through handleFailure with that tag and no
 * request is made. Online, getTagInfo is enqueued and the response or throwable is passed to the
 * inherited handleResponse or handleFailure.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.tag.TagDetail;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.TagInfoModel;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagInfoPresenter extends BaseModel implements TagInfoModel {

    public TagInfoPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void getTagInfo(String key) {
        if (!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "getTagInfo");
        } else {
            ApiService iHistreet = retrofitManager.getRequestResult(ApiService.class);
            // The key is not checked here and goes to getTagInfo as given.
            iHistreet.getTagInfo(key).enqueue(new Callback<ApiResponse<TagDetail>>() {
                @Override
                public void onResponse(Call<ApiResponse<TagDetail>> call, Response<ApiResponse<TagDetail>> response) {
                    handleResponse(response, "getTagInfo");
                }

                @Override
                public void onFailure(Call<ApiResponse<TagDetail>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "getTagInfo");
                }
            });
        }
    }
}
