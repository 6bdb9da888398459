/*
 * Loads pages of recommended tags through ApiService's getPublishMsgRecommendTag. getTag turns the
 * page value into a result tag, and loadTag does the network check and the asynchronous call.
 * loadTag reports under that tag through BaseModel's handleResponse or handleFailure.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.tag.TagGroupPage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendTagModel extends BaseModel implements com.garsavo.histreet.presenter3.RecommendTagModel {

    public RecommendTagModel(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void getTag(final int pageSize, int pageCount) {
        // Page values above 1 are follow-on loads: 3 gives "loadNextRecommendTag", while 1 or 0
        // gives "initRecommendTag".
        String requestTag = pageSize > 1 ? "loadNextRecommendTag" : "initRecommendTag";
        loadTag(requestTag, pageSize, pageCount);
    }

    @Override
    public void doSearchTag(String serchKey, int pageSize, int pageCount) {}


    /**
     * The int page values are boxed to Integer here and passed unchanged to buildPageParams.
     * requestTag also tags the no-network failure, so the receiver can tell a failed first load
     * from a failed follow-on load.
     */
    private void loadTag(final String requestTag, Integer pageSize, Integer pageCount) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), requestTag);
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.getPublishMsgRecommendTag(buildPageParams(pageSize, pageCount)).enqueue(new Callback<ApiResponse<TagGroupPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<TagGroupPage>> call, Response<ApiResponse<TagGroupPage>> response) {
                    handleResponse(response, requestTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<TagGroupPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), requestTag);
                }
            });
        }
    }
}
