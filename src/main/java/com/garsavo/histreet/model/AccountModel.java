/*
 * Runs the account requests (login, registration, password reset, logout, profile fetch and
 * update, and account, phone and password checks) as asynchronous Retrofit calls. Each outcome
 * goes to the RequestCallback given to the constructor, under a fixed string tag, so one callback
 * can tell the requests apart. Login, registration and password reset take two steps. First
 * fetchKeyAndSubmit requests a key and stores the returned token and public key. Only then is the
 * request body sent, after toEncodedJson serialises it with fastjson and encodes it through
 * AppHelper. Most other methods make a single call and hand its response or failure to the shared
 * handleResponse and handleFailure helpers.
 */
package com.garsavo.histreet.model;

import com.alibaba.fastjson.JSON;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PasswordCheckRequest;
import com.garsavo.histreet.bo.PhoneCheckRequest;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.account.AccountCredentials;
import com.talvirio.social.account.LoginCredentials;
import com.talvirio.social.account.SecureCredentials;
import com.talvirio.social.order2.ApiResult;
import com.talvirio.social.user.model.RegisterInfo;
import com.talvirio.social.user.model.UserProfile;
import com.talvirio.social.user.UserDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p/>
 * 用户模型包括：1，登录请求参数获取，2，登录提交
 */

public class AccountModel extends BaseModel implements UserService {
    /**
     * Log tag used by the debug line in toEncodedJson.
     */
    public static final LogUtils.LogTag TAG = LogUtils.getLogTag(AccountModel.class, true);

    /**
     * The callback is held by the base class and receives every result of this model's requests.
     * It may be null, which is why doLogout checks it before each use.
     */
    public AccountModel(RequestCallback requestCallback) {
        super(requestCallback);
    }

    /**
     * Passes only the login credentials, so the branching in fetchKeyAndSubmit ends in postLogin.
     * A result arrives under "doLogin", or under "getPublicKey" if the key step fails.
     */
    @Override
    public void doLogin(LoginCredentials loginCredentials) {
        //1,获取秘钥
        fetchKeyAndSubmit(loginCredentials, null, null);
    }

    /**
     * Trace: secureCredentials and loginCredentials are both null, so fetchKeyAndSubmit calls
     * submitLoginOrRegister, which falls through to postRegister. The result is tagged
     * "registerHttpTag".
     */
    @Override
    public void doRegister(RegisterInfo registerInfo) {
        //1,获取秘钥
        fetchKeyAndSubmit(null, registerInfo, null);
    }

    @Override
    public void getUserInfo(String userKey) {
        // When offline, the failure is reported at once on the calling thread with tag
        // "initUserInfo" and no request is made. Response and transport failure use the same tag.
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

    /**
     * Unlike the other methods, this one parses the logout response itself instead of calling
     * handleResponse. When requestCallback is null, a received response is dropped without any
     * action.
     */
    @Override
    public void doLogout() {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doLogout");
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            apiService.postLogout().enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    if (requestCallback != null) {
                        if (response.isSuccessful()) {
                            ApiResponse responseDto = response.body();
                            if (responseDto != null) {
                                // On a server-side failure the server's own message is preferred.
                                // The generic connect-error text is used only when that message is
                                // null.
                                if (responseDto.isSuccess()) {
                                    requestCallback.onSuccess(responseDto.getData(), "doLogout");
                                } else {
                                    if (responseDto.getMessage() != null) {
                                        requestCallback.onFailed(responseDto.getMessage(), "doLogout");
                                    } else {
                                        requestCallback.onFailed(ResourceUtils.getString(R.string.tip_server_connect_error), "doLogout");
                                    }
                                }
                            } else {
                                // A successful HTTP status with an empty body is treated as a
                                // server connection error.
                                requestCallback.onFailed(ResourceUtils.getString(R.string.tip_server_connect_error), "doLogout");
                            }
                        } else {
                            // A non-2xx status is reported with a message built from the code. For
                            // example, status 500 gives "error code is 500".
                            requestCallback.onFailed("error code is " + String.valueOf(response.code()), "doLogout");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    // Transport failures, where no response was received at all, go through the
                    // shared helper with the same "doLogout" tag.
                    handleFailure(t.getMessage(), "doLogout");
                }
            });
        }
    }

    @Override
    public void updateUserInfo(UserProfile userDto) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "updateUserInfo");
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            apiService.postUpdateUserInfo(userDto.getUserPrimaryKey(), userDto).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, "updateUserInfo");
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "updateUserInfo");
                }
            });

        }
    }

    /**
     * 重置密码
     */
    @Override
    public void resetPassword(SecureCredentials secureCredentials) {
        // Because secureCredentials is non-null here, it takes precedence in fetchKeyAndSubmit,
        // and postResetPassword runs once the key step succeeds.
        fetchKeyAndSubmit(null, null, secureCredentials);
    }

    @Override
    public void queryUserIsExist(String phoneNo) {
        // The phone number is sent as the account field of an AccountCredentials object, not
        // through toEncodedJson. This method has no up-front network check, so being offline
        // surfaces only through the call's own onFailure. Results are tagged "queryUserIsExits".
        AccountCredentials accountCredentials = new AccountCredentials();
        accountCredentials.setAccount(phoneNo);
        ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
        apiService.postUserIsExist(accountCredentials).enqueue(new Callback<ApiResponse<ApiResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<ApiResult>> call, Response<ApiResponse<ApiResult>> response) {
                handleResponse(response, "queryUserIsExits");
            }

            @Override
            public void onFailure(Call<ApiResponse<ApiResult>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(), "queryUserIsExits");
            }
        });
    }

    @Override
    public void queryPhoneIsCurrentUser(String phoneNo) {
        PhoneCheckRequest phoneCheckRequest = new PhoneCheckRequest();
        phoneCheckRequest.setPhone(phoneNo);
        // The phone check body is serialised and encoded like the login body. Results are tagged
        // "postCheckUserPhone".
        String requestParam = toEncodedJson(phoneCheckRequest);
        ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
        apiService.postCheckPhone(requestParam).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                handleResponse(response, "postCheckUserPhone");
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                handleFailure(t.getMessage(), "postCheckUserPhone");
            }
        });
    }

    @Override
    public void queryUserPasswordIsRight(String password) {
        PasswordCheckRequest passwordCheckRequest = new PasswordCheckRequest();
        passwordCheckRequest.setPassword(password);
        // The password travels only in the encoded body built by toEncodedJson. Results are tagged
        // "postCheckUserPwd".
        String requestParam = toEncodedJson(passwordCheckRequest);
        ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
        apiService.postCheckPassword(requestParam).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                handleResponse(response, "postCheckUserPwd");
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                handleFailure(t.getMessage(), "postCheckUserPwd");
            }
        });
    }

    /**
     * Expects one of its three arguments to be non-null. Precedence: secureCredentials leads to a
     * password reset, otherwise a non-null loginCredentials leads to a login, otherwise a
     * registration. A failure of the network check or the key request is tagged "getPublicKey",
     * not with the tag of the final request, so callers must also listen for that tag.
     */
    private void fetchKeyAndSubmit(final LoginCredentials loginCredentials, final RegisterInfo registerInfo, final SecureCredentials secureCredentials) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "getPublicKey");
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<String>> secureCall = apiService.getSecurity();
            secureCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    // The key step counts as successful only if the HTTP status is 2xx, the body
                    // is present and the body's own success flag is true. Any miss goes to the
                    // failure branch, and the follow-up request is never sent.
                    if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                        //1,保存头部令牌
                        String token = response.headers().get("Token");
                        // The "Token" response header is stored both in the library session
                        // manager and in AppSession before the follow-up request is issued.
                        com.common.lib.util.SessionManager.getInstance().setTokenValue(token);
                        AppSession.saveToken(token);
                        //2,公钥保存
                        String publicKey = response.body().getData();
                        // The public key, taken from the body data, is saved before the login,
                        // registration or reset request is sent.
                        AppSession.savePublicKey(publicKey);
                        //重置密码、登录或注册请求
                        if (secureCredentials != null) {
                            postResetPassword(secureCredentials);
                        } else {
                            submitLoginOrRegister(loginCredentials, registerInfo);
                        }
                    } else {
                        ApiResponse<String> body = response.body();
                        // Uses the body's message when there is one, and the generic
                        // server-connect text otherwise.
                        handleFailure(body != null && body.getMessage() != null ? body.getMessage() : ResourceUtils.getString(R.string.tip_server_connect_error), "getPublicKey");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "getPublicKey");
                }
            });
        }
    }

    /**
     * A non-null loginCredentials wins. Otherwise registration is posted, even when registerInfo
     * is also null.
     */
    private void submitLoginOrRegister(LoginCredentials loginCredentials, RegisterInfo registerInfo) {
        if (loginCredentials != null) {
            postLogin(loginCredentials);
        } else {
            postRegister(registerInfo);
        }
    }

    /**
     * 重置密码
     */
    private void postResetPassword(SecureCredentials secureCredentials) {
        // Sends the encoded reset body and reports under "resetPasswordHttpTag" on both response
        // and failure.
        ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
        apiService.postResetPassowrdLogin(toEncodedJson(secureCredentials)).enqueue(new Callback<ApiResponse<com.talvirio.social.user.UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<com.talvirio.social.user.UserProfile>> call, Response<ApiResponse<com.talvirio.social.user.UserProfile>> response) {
                handleResponse(response, "resetPasswordHttpTag");
            }

            @Override
            public void onFailure(Call<ApiResponse<com.talvirio.social.user.UserProfile>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(), "resetPasswordHttpTag");
            }
        });
    }

    private void postLogin(LoginCredentials loginCredentials) {
        ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
        // Reports under "doLogin", the same tag a caller of doLogin sees on success.
        apiService.postLogin(toEncodedJson(loginCredentials)).enqueue(new Callback<ApiResponse<com.talvirio.social.user.UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse<com.talvirio.social.user.UserProfile>> call, Response<ApiResponse<com.talvirio.social.user.UserProfile>> response) {
                handleResponse(response, "doLogin");
            }

            @Override
            public void onFailure(Call<ApiResponse<com.talvirio.social.user.UserProfile>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(), "doLogin");
            }
        });
    }

    private void postRegister(RegisterInfo registerInfo) {
        ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
        // Reports under "registerHttpTag". The response type is a String payload, while login and
        // reset return a user profile.
        apiService.postRegister(toEncodedJson(registerInfo)).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                handleResponse(response, "registerHttpTag");
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(), "registerHttpTag");
            }
        });
    }

    /**
     * Works in two steps: fastjson turns the object into a JSON string, then AppHelper.encodeData
     * transforms it. The encoded string is what the login, registration, reset and check endpoints
     * receive. The log line records only that encoding happened, never the content.
     */
    private <T> String toEncodedJson(T requestParamObj) {
        String requestParam = JSON.toJSONString(requestParamObj);
        //2,加密
        requestParam = AppHelper.getInstance().encodeData(requestParam);
        LogUtils.d(TAG, "getLoginRequestParam", "requestLoginParam encoded");
        return requestParam;
    }
}
