/*
 * Keeps the logged-in session alive. updateSession logs in again with the stored mobile number and
 * password. A successful login saves the profile and token to AppSession and refreshes the default
 * address, while failed logins or token updates schedule limited retries. The constructor copies
 * the stored token into the library session, starts a token refresh every 3,000,000 ms (50
 * minutes) and listens for connectivity changes. All timers share one Handler; recycler
 * unregisters the receiver and drops the Handler, which stops refreshes and retries.
 */
package com.garsavo.histreet.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.account.LoginCredentials;
import com.talvirio.social.user.UserProfile;
import com.talvirio.social.utils.security.ExchangeCodeUtils;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.UserBo;
import com.garsavo.histreet.bo.LoginUserBo;
import com.garsavo.histreet.model.AccountModel;
import com.garsavo.histreet.model.TokenPresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.TokenModel;
import com.garsavo.histreet.presenter3.UserService;
import com.garsavo.histreet.utils.AppSession;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * 登录和更新Token管理类
 **/
public class SessionManager implements RequestCallback {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(SessionManager.class, true);
    /**
     * 登录重试次数及最大重试次数
     **/
    private int retryCount;
    /**
     * At most five delayed retries run before a successful login or a connectivity change resets
     * the counter.
     */
    private int maxRetryCount = 5;
    /**
     * 网络是否正常
     **/
    private boolean networkChecked = true;
    /**
     * 异步任务处理者
     **/
    private SessionHandler handler;
    /**
     * Token更新任务
     **/
    private Runnable refreshTokenTask = new Runnable() {
        @Override
        public void run() {
            // Each run queues a token update 1 s later and reschedules itself 50 minutes later
            // while the Handler exists; once recycler clears the Handler, the chain ends.
            requestTokenUpdate();
            if (handler != null) {
                handler.postDelayed(refreshTokenTask, 3000000L);
            }
        }
    };
    /**
     * 登录需要调用的接口
     **/
    private UserService loginApi;
    /**
     * 获取最新token接口
     **/
    private TokenModel tokenApi;
    /**
     * 上下文
     **/
    private Context appContext;
    /**
     * 快递地址管理
     **/
    private ExpressAddressManager expressAddressManager;

    public SessionManager(Context context) {
        appContext = context;
        // SessionHandler uses the no-argument Handler constructor, which binds to the calling
        // thread's Looper, so this constructor must run on a thread that has one.
        handler = new SessionHandler();
        loginApi = new AccountModel(this);
        tokenApi = new TokenPresenter(this);
        expressAddressManager = new ExpressAddressManager();
        com.common.lib.util.SessionManager.getInstance().setTokenValue(AppSession.getToken());
        // 定时执行刷新Token请求
        handler.postDelayed(refreshTokenTask, 3000000L);
        // 注册网络监听
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // recycler must unregister this receiver exactly once, because a second unregister throws.
        HiStreetApplication.getApp().getApplicationContext().registerReceiver(networkReceiver, mFilter);
    }

    /**
     * 方法描述：更新用户信息执行相应的方法
     */
    public void updateSession() {
        if (AppSession.isLogin()) {
            // 登录请求
            loginWithStoredUser();
        }
    }

    /**
     * 方法描述：通过缓存的用户信息进行登录
     **/
    private void loginWithStoredUser() {
        LoginCredentials loginParam = buildLoginParam();
        if (loginParam != null) {
            loginApi.doLogin(loginParam);
        } else {
            // Stored credentials that cannot be read end the session locally, and UPDATE_USER_INFO
            // is broadcast so listeners refresh their user display.
            AppSession.exitLogin();
            sendUpdateUserInfoBroadcast();
        }
    }

    /**
     * 方法描述：构造登录需要的信息
     **/
    private LoginCredentials buildLoginParam() {
        LoginCredentials loginParam = null;
        try {
            // Any failure while parsing the stored user JSON or reading its fields is caught and
            // yields null.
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

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if (cls != null) {
            LogUtils.d(logTag, "onSuccess", "requestHttpTag:" + requestHttpTag);
            if ("doLogin".equals(requestHttpTag)) {
                // A successful login resets the retry counter, and the profile's key is saved as
                // the token.
                retryCount = 0;
                UserProfile result = (UserProfile) cls;
                LogUtils.d(logTag, "onSuccess", "requestHttpTag:" + result.getName());
                saveLoginInfo(result.getKey(), result.getAvatar(), result.getName(), result);
            } else if ("doLogout".equals(requestHttpTag)) {
                // After a logout, updateSession logs in again only if AppSession still reports a
                // login.
                updateSession();
                LogUtils.d(logTag, "onSuccess", "exit login");
            } else if ("updateTokenTag".equals(requestHttpTag)) {
                LogUtils.d(logTag, "onSuccess", "update token success");
            }
        }
    }

    /**
     * 方法描述：存储登录用户的信息
     **/
    private void saveLoginInfo(String token, String iconUrl, String nickname, UserProfile result) {
        // Both token and nickname must be non-empty; otherwise nothing is saved and the addresses
        // are not refreshed.
        if (ResourceUtils.isNullStr(token) || ResourceUtils.isNullStr(nickname)) {
            return;
        }
        UserBo userBo = new UserBo();
        userBo.nickname = nickname;
        userBo.gender = result.getSex();
        userBo.iconPath = iconUrl;
        userBo.token = token;
        userBo.userSignature = result.getUserSignature();
        String userInfo = JSON.toJSONString(userBo);
        AppSession.saveUserInfo(userInfo);
        refreshExpressAddress();
    }

    /**
     * 方法描述：刷新快递地址
     */
    private void refreshExpressAddress() {
        if (expressAddressManager != null) {
            expressAddressManager.updateExpressAddress();
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        if (cls != null) {
            // Failure payloads are cast to String, so every failure reported here must carry a
            // String message.
            LogUtils.d(logTag, "onFailed", "requestHttpTag:" + requestHttpTag + ",error:" + (String) cls);
            if ("getPublicKey".equals(requestHttpTag)) {
                LogUtils.d(logTag, "onFailed", "requestHttpTag:" + requestHttpTag + ",error:" + (String) cls);
            } else if ("doLogin".equals(requestHttpTag)) {
                scheduleRetryLogin();
                LogUtils.d(logTag, "onFailed", "requestHttpTag:" + requestHttpTag + ",error:" + (String) cls);
            } else if ("updateTokenTag".equals(requestHttpTag)) {
                // A token failure whose message contains "666" triggers a fresh login at once; any
                // other token failure goes through the limited retry path.
                if (((String) cls).contains("666")) {
                    updateSession();
                } else {
                    scheduleRetryLogin();
                }
            }
        }
    }

    /**
     * 方法描述：异步去重新请求登录信息
     */
    private void scheduleRetryLogin() {
        // A retry is posted only while the Handler exists, the network was last seen as lost and
        // fewer than five retries have run; each retry runs 2000 ms later. For example, retryCount
        // 4 posts one more retry, which raises it to 5, and later failures post nothing.
        if (handler != null && !networkChecked && retryCount < maxRetryCount) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount++;
                    handler.removeCallbacks(this);
                    updateSession();
                    LogUtils.d(logTag, "retryRequestLogin", "retryIndex:" + retryCount);
                }
            }, 2000);
        }
    }

    /**
     * 方法描述：发送用户登录信息更新的广播
     **/
    private void sendUpdateUserInfoBroadcast() {
        Intent intent = new Intent("com.garsavo.histreet.UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }


    public void recycler() {
        HiStreetApplication.getApp().getApplicationContext().unregisterReceiver(networkReceiver);
        if (handler != null) {
            handler.removeCallbacks(refreshTokenTask);
            // Drops the refresh task and every pending retry or token request, then nulls the
            // Handler so later postings are skipped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 方法描述：请求更新Token
     **/
    private void requestTokenUpdate() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when either the library token or the public key is missing; the
                    // token is encrypted with the key and sent only if encryption returns
                    // non-null.
                    if (com.common.lib.util.SessionManager.getInstance().getTokenValue() == null || AppSession.getPublicKey() == null) {
                        return;
                    }
                    String requestData = ExchangeCodeUtils.encryptExchangeCodeSecurity(com.common.lib.util.SessionManager
                            .getInstance().getTokenValue(), AppSession.getPublicKey());
                    LogUtils.d(logTag, "updateToken", "getPublicKey:" + AppSession.getPublicKey());
                    if (requestData != null) {
                        tokenApi.updateToken(requestData);
                    }
                }
            }, 1000);
        }
    }

    protected static class SessionHandler extends Handler {

    }

    /**
     * 监听网络状态
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager mConnectivityManager;
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
            // Every connectivity change resets the retry budget to zero.
            retryCount = 0;
            if (netInfo != null && netInfo.isAvailable()) {
                // 网络连接
                String typeName = netInfo.getTypeName();
                // Only a change from lost to available triggers a token update; connected
                // broadcasts received before any loss do not.
                if (!networkChecked) {
                    LogUtils.d(logTag, "onReceive", "network connection:" + typeName);
                    requestTokenUpdate();
                    networkChecked = true;
                }
            } else {
                // 网络未连接
                LogUtils.d(logTag, "onReceive", "network disconnection");
                networkChecked = false;
            }
        }
    };

}
