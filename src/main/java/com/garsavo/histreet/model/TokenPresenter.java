/*
 * Sends token refresh data to the server. On success it stores the new token from the response
 * header and the public key from the body, then hands the public key to the RequestCallback under
 * "updateTokenTag". Unlike the other presenters, it reads the response itself instead of calling
 * handleResponse. Offline, the no-network text goes through handleFailure and no request is made.
 */
package com.garsavo.histreet.model;

import com.common.lib.util.SessionManager;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.TokenModel;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenPresenter extends BaseModel implements TokenModel {

    public TokenPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void updateToken(final String updateTokenData) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "updateTokenTag");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.postUpdateToken(updateTokenData).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    // With no callback set, the response is dropped entirely, including the token
                    // and public key, so nothing is saved.
                    if(requestCallback != null){
                        if (response.isSuccessful()) {
                            ApiResponse<String> resultBody = response.body();
                            if(resultBody != null){
                                if(resultBody.isSuccess()){
                                    // 更新token
                                    String token = response.headers().get("Token");
                                    SessionManager.getInstance().setTokenValue(token);
                                    AppSession.saveToken(token);

                                    String publicKey = response.body().getData();
                                    AppSession.savePublicKey(publicKey);
                                    requestCallback.onSuccess(publicKey, "updateTokenTag");
                                }else{
                                    // A null server message is replaced by an empty string.
                                    String errMsg = resultBody.getMessage();
                                    if(errMsg == null){
                                        errMsg = "";
                                    }
                                    requestCallback.onFailed(errMsg, "updateTokenTag");
                                }

                            }else{
                                // A 2xx reply with no body is reported like an HTTP error, for
                                // example "error code is 204".
                                requestCallback.onFailed("error code is " + response.code(), "updateTokenTag");
                            }
                        } else {
                            // Non-2xx replies report only the status code, for example "error code
                            // is 500"; the error body is not read.
                            requestCallback.onFailed("error code is " + response.code(), "updateTokenTag");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    requestCallback.onFailed(t.getMessage(), "updateTokenTag");
                }
            });
        }
    }
}
