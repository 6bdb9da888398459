/*
 * Loads one user's details by key with an asynchronous Retrofit call. The response and any failure
 * go to the RequestCallback through the shared base-class helpers, all under the tag
 * "initUserInfo". When offline, no request is sent and the failure is reported at once.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.UserInfoContract;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.user.UserDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p/> 用户模型实现
 */

public class UserInfoModel extends BaseModel implements UserInfoContract {

    public UserInfoModel(RequestCallback requestCallback) {
        super(requestCallback);
    }

    /**
     * Uses the same endpoint and tag as getUserInfo in AccountModel, so a callback handling
     * "initUserInfo" works with either model. A missing network is reported on the calling thread.
     */
    @Override
    public void getUserInfo(String userKey) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "initUserInfo");
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            apiService.getUserInfoToKey(userKey).enqueue(new Callback<ApiResponse<UserDetail>>() {
                @Override
                public void onResponse(Call<ApiResponse<UserDetail>> call, Response<ApiResponse<UserDetail>> response) {
                    handleResponse(response, "initUserInfo");
                }

                @Override
                public void onFailure(Call<ApiResponse<UserDetail>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "initUserInfo");
                }
            });
        }
    }

}
