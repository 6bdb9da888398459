/*
 * Base class for request models: it builds a Retrofit ApiService, and subclasses enqueue calls on
 * it and hand each outcome to handleResponse or handleFailure. Those methods turn the outcome into
 * onSuccess or onFailed on the shared requestCallback, keyed by a request tag. Successful payloads
 * for some tags are also written to CacheDatabase on a pool thread. An HTTP code of 666 starts a
 * background re-login that refreshes the stored user session. buildResponseDto sorts responses the
 * same way but returns an HttpResponse instead of calling back, and checkParam and checkNetwork
 * let subclasses stop early through the same failure path.
 */
package com.garsavo.histreet.model;

import com.alibaba.fastjson.JSON;
import com.common.lib.http.retrofit.RetrofitManager;
import com.common.lib.util.ThreadPoolManager;
import com.talvirio.social.account.LoginCredentials;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.tag.TagGroupList;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.HttpResponse;
import com.garsavo.histreet.bo.LoginUserBo;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.RequestHeadBuilder;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Description: Model 请求基类
 */
public abstract class BaseModel {


    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(BaseModel.class, true);

    /**
     * initRetrofit replaces this together with apiService, but setRetrofitManager swaps only this
     * field, so apiService keeps pointing at the service built from the earlier manager.
     */
    protected RetrofitManager retrofitManager;

    protected ApiService apiService;
    protected boolean initialized = false;
    /**
     * Receives every outcome; when it is null, handleResponse and buildResponseDto only log, and
     * handleFailure drops the failure without a trace.
     */
    protected RequestCallback requestCallback;

    /**
     * The callback is stored before the default Retrofit setup, and initialized becomes true only
     * after apiService exists, so subclasses can use apiService as soon as construction returns.
     */
    public BaseModel(RequestCallback iModelRequestCallback) {
        setIRequestCallback(iModelRequestCallback);
        initDefaultRetrofit();
        initialized = true;
    }

    public RequestCallback getIRequestCallback() {
        return requestCallback;
    }

    public void setIRequestCallback(RequestCallback IRequestCallback) {
        this.requestCallback = IRequestCallback;
    }

    /**
     * Rebuilds both the manager and apiService for another base URL; a null or empty URL leaves
     * the current pair in place.
     */
    protected void initRetrofit(String baseUrl) {
        if (!ResourceUtils.isNullStr(baseUrl)) {
            retrofitManager = null;
            retrofitManager = new RetrofitManager(baseUrl);
            apiService = retrofitManager.getRequestResult(ApiService.class);
        }
    }

    private void initDefaultRetrofit() {
        retrofitManager = new RetrofitManager(UrlConstants.apiBaseUrl);
        apiService = retrofitManager.getRequestResult(ApiService.class);
    }

    public void setRetrofitManager(RetrofitManager retrofitManager) {
        this.retrofitManager = retrofitManager;
    }

    protected boolean isNetworkAvailable() {
        return AppHelper.getInstance().isNetworkState();
    }

    /**
     * Sorts a Retrofit response into exactly one callback. A 2xx status whose body reports
     * isSuccess gives onSuccess with the data, else the message, else the generic success text. A
     * false isSuccess gives onFailed with the message or the generic failure text, and a missing
     * body gives the generic failure. A non-2xx status goes through getErrorMessage. The body is
     * cast to ApiResponse, so T must be an ApiResponse type.
     */
    protected <T> void handleResponse(Response<T> response, final String requestHttpTag) {
        if (requestCallback != null) {
            if (response.isSuccessful()) {
                ApiResponse iHiStreet = (ApiResponse) response.body();
                if (iHiStreet != null) {
                    if (iHiStreet.isSuccess()) { // 请求成功
                        // The data goes to cacheResult first, but that write runs on a pool
                        // thread, so the callback may fire before the cache is updated.
                        if (iHiStreet.getData() != null) {
                            // 缓存请求的内容
                            cacheResult(iHiStreet.getData(), requestHttpTag);
                            // 回调成功
                            requestCallback.onSuccess(iHiStreet.getData(), requestHttpTag);
                        } else {
                            if (iHiStreet.getMessage() != null) {
                                requestCallback.onSuccess(iHiStreet.getMessage(), requestHttpTag);
                            } else {
                                requestCallback.onSuccess(ResourceUtils.getString(R.string.tip_success), requestHttpTag);
                            }
                        }
                    } else { // 服务端请求失败
                        // For the pay-sign tag with a code present, the whole ApiResponse is
                        // passed on, so the caller can read the code and not just a message.
                        if (iHiStreet.getCode() != null && "paySignTag".equals(requestHttpTag)) {
                            requestCallback.onFailed(iHiStreet, requestHttpTag);
                            LogUtils.d(logTag, "handlerRequestSuccess", ",iHiStreet:" + iHiStreet);
                        } else {
                            if (iHiStreet.getMessage() != null) {
                                LogUtils.d(logTag, "handlerRequestSuccess", ",getMessage:" + iHiStreet.getMessage());
                                requestCallback.onFailed(iHiStreet.getMessage(), requestHttpTag);
                            } else {
                                requestCallback.onFailed(ResourceUtils.getString(R.string.tip_unknown_failed), requestHttpTag);
                                LogUtils.d(logTag, "handlerRequestSuccess", ",tip_unknown_failed:");
                            }
                        }
                    }
                } else {
                    requestCallback.onFailed(ResourceUtils.getString(R.string.tip_unknown_failed), requestHttpTag);
                }
            } else {
                // Example: status 500 is neither above 500 nor 404, so getErrorMessage returns
                // null and the caller receives "error code is 500"; status 502 yields the
                // server-connection text.
                String errMsg = getErrorMessage(response.code());
                LogUtils.d(logTag, "handlerRequestSuccess", "errMsg : " + errMsg);
                if (ResourceUtils.isNullStr(errMsg)) {
                    requestCallback.onFailed("error code is " + String.valueOf(response.code()), requestHttpTag);
                } else {
                    requestCallback.onFailed(errMsg, requestHttpTag);
                    LogUtils.d(logTag, "handlerRequestSuccess", "errMsg is not");
                }

            }
        } else {
            LogUtils.d(logTag, "handlerRequestSuccess", "mIRequestCallback is null");
        }
    }

    /**
     * Synchronous counterpart of handleResponse: the same status and isSuccess checks fill an
     * HttpResponse with data, success flag and tag instead of calling back. Success with null data
     * always stores the generic success text and ignores any message. When the body is null or
     * requestCallback is null, the DTO is returned unfilled.
     */
    protected <T> HttpResponse buildResponseDto(Response<T> response, final String requestHttpTag) {
        HttpResponse responseDto = new HttpResponse();
        if (requestCallback != null) {
            if (response.isSuccessful()) {
                ApiResponse iHiStreet = (ApiResponse) response.body();
                if (iHiStreet != null) {
                    if (iHiStreet.isSuccess()) { // 请求成功
                        if (iHiStreet.getData() != null) {
                            // 缓存请求的内容
                            cacheResult(iHiStreet.getData(), requestHttpTag);
                            responseDto.setData(iHiStreet.getData());
                            responseDto.setSuccess(true);
                            responseDto.setHttpTag(requestHttpTag);
                        } else {
                            responseDto.setData(ResourceUtils.getString(R.string.tip_success));
                            responseDto.setSuccess(true);
                            responseDto.setHttpTag(requestHttpTag);
                        }
                    } else { // 服务端请求失败
                        if (iHiStreet.getCode() != null && "paySignTag".equals(requestHttpTag)) {
                            responseDto.setData(iHiStreet);
                            responseDto.setSuccess(false);
                            responseDto.setHttpTag(requestHttpTag);
                            LogUtils.d(logTag, "handlerRequestSuccess", ",iHiStreet:" + iHiStreet);
                        } else {
                            if (iHiStreet.getMessage() != null) {
                                LogUtils.d(logTag, "handlerRequestSuccess", ",getMessage:" + iHiStreet.getMessage());
                                responseDto.setData(iHiStreet.getMessage());
                                responseDto.setSuccess(false);
                                responseDto.setHttpTag(requestHttpTag);
                            } else {
                                responseDto.setData(ResourceUtils.getString(R.string.tip_unknown_failed));
                                responseDto.setSuccess(false);
                                responseDto.setHttpTag(requestHttpTag);
                                LogUtils.d(logTag, "handlerRequestSuccess", ",tip_unknown_failed:");
                            }
                        }
                    }
                }
            } else {
                String errMsg = getErrorMessage(response.code());
                LogUtils.d(logTag, "handlerRequestSuccess", "errMsg : " + errMsg);
                if (ResourceUtils.isNullStr(errMsg)) {
                    responseDto.setData("error code is " + String.valueOf(response.code()));
                    responseDto.setSuccess(false);
                    responseDto.setHttpTag(requestHttpTag);
                } else {
                    responseDto.setData(errMsg);
                    responseDto.setSuccess(false);
                    responseDto.setHttpTag(requestHttpTag);
                    LogUtils.d(logTag, "handlerRequestSuccess", "errMsg is not");
                }
            }
        } else {
            LogUtils.d(logTag, "handlerRequestSuccess", "mIRequestCallback is null");
        }
        return responseDto;
    }

    /**
     * Maps an HTTP status to display text. Code 666 starts reLogin and returns an empty string.
     * 404 and anything above 500 return the server-connection text. Every other code returns null.
     */
    private String getErrorMessage(int code) {
        String erroMsg = null;
        if (code == 666) {
            reLogin();
            erroMsg = "";

        } else if (code > 500 || code == 404) {
            erroMsg = ResourceUtils.getString(R.string.tip_server_connect_error);
        }
        LogUtils.d(logTag, "filterServerErrorCode", "code :" + code);
        return erroMsg;
    }


    /**
     * 重新登录
     */
    private void reLogin() {
        // The new model reports to loginCallback, not to this model's requestCallback, so the page
        // whose request failed hears nothing about the re-login.
        UserService userModel = new AccountModel(loginCallback);
        boolean isLogin = AppSession.isLogin();
        if (isLogin) {
            LoginCredentials loginParam = buildLoginParam();
            if (loginParam != null) {
                userModel.doLogin(loginParam);
            } else {
                AppSession.exitLogin();
            }
        }
    }

    /**
     * Acts only on the doLogin tag, passing the returned profile's key, avatar and name to
     * saveLoginUser. Failures are ignored, so a failed re-login leaves the stored session
     * unchanged.
     */
    private RequestCallback loginCallback = new RequestCallback() {
        @Override
        public <T> void onSuccess(T cls, String requestHttpTag) {
            if ("doLogin".equals(requestHttpTag)) {
                final UserProfile result = (UserProfile) cls;

                LogUtils.d(logTag, "onSuccess", "requestHttpTag:" + result.getName());
                saveLoginUser(result.getKey(), result.getAvatar(), result.getName(), result);
            }
        }

        @Override
        public <T> void onFailed(T cls, String requestHttpTag) {

        }
    };

    /**
     * Rebuilds login credentials from the user JSON held in AppSession. If parsing throws, or
     * yields null so that reading the mobile number throws, the exception is caught and null is
     * returned, which makes reLogin exit the session.
     */
    private LoginCredentials buildLoginParam() {
        LoginCredentials loginParam = null;
        try {
            LoginUserBo userBo = JSON.parseObject(AppSession.getUserMsg(), LoginUserBo.class);
            loginParam = new LoginCredentials();
            loginParam.setAccount(userBo.getMobileNumber());
            loginParam.setPassword(userBo.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
            loginParam = null;
        }
        return loginParam;
    }

    /**
     * The session is overwritten only when token and name are both non-empty; the avatar may be
     * empty. Otherwise the old stored user stays. The profile key is what gets stored as the token.
     */
    private void saveLoginUser(String token, String iconUrl, String nickname, UserProfile result) {
        if (!ResourceUtils.isNullStr(token) && !ResourceUtils.isNullStr(nickname)) {
            UserBo userBo = new UserBo();
            userBo.nickname = nickname;
            userBo.gender = result.getSex();
            userBo.iconPath = iconUrl;
            userBo.token = token;
            userBo.userSignature = result.getUserSignature();
            String userInfo = JSON.toJSONString(userBo);
            AppSession.saveUserInfo(userInfo);
        }
    }


    /**
     * 缓存请求返回的内容
     */
    private <T> void cacheResult(final T result, final String httpTag) {
        // Runs off the calling thread. Only the tags below are cached and any other tag is
        // ignored. Each tag must arrive with the payload type it is cast to, and the integer
        // passed with each insert differs per screen named in the branch comments. httpTag must
        // not be null, since equals is called on it.
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                if (httpTag.equals("getMicroTrip")) {
                    // 缓存首页列表数据
                    CacheDatabase.getInstance().insertArticleList((ArticlePage) result, 1);
                } else if (httpTag.equals("getMicroTripViewPager")) {
                    // 缓存首页banner数据
                    CacheDatabase.getInstance().insertBannerData((BannerList) result, 1);
                } else if (httpTag.equals("initLifeCircleBannner")) {
                    // 缓存朋友圈banner数据
                    CacheDatabase.getInstance().insertBannerData((BannerList) result, 2);
                } else if (httpTag.equals("initMsgBannner")) {
                    // 消息界面banner
                    CacheDatabase.getInstance().insertBannerData((BannerList) result, 4);
                } else if (httpTag.equals("initNearbyPage")) {
                    // 缓存附近列表数据
                    CacheDatabase.getInstance().insertArticleList((ArticlePage) result, 3);
                } else if (httpTag.equals("initFriendPage")) {
                    // 缓存朋友圈列表数据
                    CacheDatabase.getInstance().insertArticleList((ArticlePage) result, 2);
                } else if (httpTag.equals("getMicroTripTag")) {
                    // 缓存推荐标签
                    CacheDatabase.getInstance().insertTagPromotionsGroupDto((TagGroupList) result);
                }
            }
        });
    }

    /**
     * Only a String error is translated. A null, which Throwable.getMessage can return, or any
     * other type becomes the no-network text. Nothing is reported when requestCallback is null.
     */
    protected <T> void handleFailure(T errorMsg, String requestHttpTag) {
        if (requestCallback != null) {
            if (errorMsg != null && errorMsg instanceof String) {
                requestCallback.onFailed(translateError((String) errorMsg), requestHttpTag);
            } else {
                requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error), requestHttpTag);
            }
        }
    }

    /**
     * Text that mentions the configured port or the fixed API host becomes the no-network message,
     * and text that mentions a timeout becomes the time-out message. The second test runs on the
     * possibly replaced text, so the host rule normally wins when both match. Unmatched text
     * passes through unchanged.
     */
    private String translateError(String errorMsg) {
        if (errorMsg.contains(UrlConstants.httpPort) || errorMsg.contains("api-server.example")) {
            errorMsg = ResourceUtils.getString(R.string.tip_not_network_error);
        }
        if (errorMsg.contains("timeout") || errorMsg.contains("SocketTimeoutException")) {
            errorMsg = ResourceUtils.getString(R.string.tip_time_out_server);
        }
        return errorMsg;
    }

    /**
     * pageSize is sent as ppage and defaults to 1; pageCount is sent as pnumber and defaults to
     * 20. Example: (null, null) gives ppage=1, pnumber=20, and (2, 10) gives ppage=2, pnumber=10.
     */
    protected Map<String, String> buildPageParams(Integer pageSize, Integer pageCount) {
        pageCount = null == pageCount ? 20 : pageCount;
        pageSize = null == pageSize ? 1 : pageSize;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ppage", String.valueOf(pageSize));
        paramMap.put("pnumber", String.valueOf(pageCount));

        return paramMap;
    }

    /**
     * pageBo must not be null; its getters are boxed and passed to the overload above.
     */
    protected Map<String, String> buildPageParams(PageQuery pageBo) {
        return buildPageParams(Integer.valueOf(pageBo.getPageSize()), Integer.valueOf(pageBo.getPageCount()));
    }

    /**
     * 检查网络
     */
    protected boolean checkNetwork(String httpTag) {
        // A false result means the no-network text has already been reported under httpTag, so the
        // caller must stop without sending a request.
        boolean result = true;
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
            result = false;
        }

        return result;
    }

    /**
     * 检查参数
     */
    protected <T> boolean checkParam(String httpTag, T param) {
        // A null param is reported as a parameter error and the network is then not checked;
        // otherwise the network check runs. Either way at most one failure is sent, and only null
        // is rejected.
        boolean result = true;
        if (null == param) {
            handleFailure(ResourceUtils.getString(R.string.tip_param_error), httpTag);
            result = false;
        }
        if (result) {
            result = checkNetwork(httpTag);
        }
        return result;
    }


    protected String getRequestHead(String httpTag) {
        return RequestHeadBuilder.getInstance().getRequestHead(httpTag);
    }
}
