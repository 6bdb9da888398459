/*
 * Fetches the app's forward rule set from the server through one asynchronous Retrofit call. The
 * response and any failure go to the RequestCallback through the shared base-class helpers under
 * the tag "queryAppForward". When offline, no request is sent and the failure is reported at once
 * under the same tag.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.ForwardProtocolApi;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.route.RuleSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p/> AppForwardProtocol更新实现
 */

public class ForwardProtocolModel extends BaseModel implements ForwardProtocolApi {
    public ForwardProtocolModel(RequestCallback requestCallback) {
        super(requestCallback);
    }

    /**
     * No arguments are needed. Success, transport failure and the offline case all carry the tag
     * "queryAppForward", so the caller tells them apart only by which callback method fires.
     */
    @Override
    public void syncAppForwardProtocol() {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "queryAppForward");
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            apiService.getAppForwardList().enqueue(new Callback<ApiResponse<RuleSet>>() {
                @Override
                public void onResponse(Call<ApiResponse<RuleSet>> call, Response<ApiResponse<RuleSet>> response) {
                    handleResponse(response, "queryAppForward");
                }

                @Override
                public void onFailure(Call<ApiResponse<RuleSet>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "queryAppForward");
                }
            });
        }
    }
}
