/*
 * Fetches the user's recommendation invitation code and submits a received invitation code. Both
 * working methods check the network first and fail with the no-network text. They then enqueue a
 * Retrofit call, sending the reply to handleResponse and errors to handleFailure. The fetch
 * reports under "initRecommendInviationCoedTag" and the submit under "useInviationCoedTag".
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.user.dto.RecommendInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationModel extends BaseModel implements com.garsavo.histreet.presenter3.IInvitationCodeModel {

    public InvitationModel(com.garsavo.histreet.presenter3.RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void getRecommendInviationCode() {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error),"initRecommendInviationCoedTag");
        }else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // The reply is typed with the RecommendInfo from the user.dto package. The submit
            // sends a different RecommendInfo class, from user.model.
            iHiStreet.getUserRecommendInviationCode().enqueue(new Callback<ApiResponse<RecommendInfo>>() {
                @Override
                public void onResponse(Call<ApiResponse<RecommendInfo>> call, Response<ApiResponse<RecommendInfo>> response) {
                    handleResponse(response, "initRecommendInviationCoedTag");
                }

                @Override
                public void onFailure(Call<ApiResponse<RecommendInfo>> call, Throwable t) {
                    // The stack trace is printed before the message, which may be null, is
                    // reported.
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "initRecommendInviationCoedTag");
                }
            });
        }
    }

    @Override
    public void getRecommendInviationInfo() {

    }

    /**
     * request must be a user.model.RecommendInfo. The cast runs before enqueue, so any other type
     * throws ClassCastException on the caller's thread. A null request passes the cast and is
     * handed to the service.
     */
    @Override
    public <T> void postReceiverInviationSale(T request) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error),"useInviationCoedTag");
        }else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.postReceiverInviationCode((com.talvirio.social.user.model.RecommendInfo) request).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, "useInviationCoedTag");
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "useInviationCoedTag");
                }
            });
        }
    }
}
