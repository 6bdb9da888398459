/*
 * Runs a Weibo SSO login for one Activity and reports the outcome to a LoginCallback with the
 * source tag wb. loginAuth registers the app with the SDK and starts authorization, and
 * authCallBack forwards the activity result to the same SsoHandler. On a valid token,
 * WeiboAuthListener stores the token and requests the user's profile by uid. requestListener then
 * parses the profile and reports success with the raw JSON string, or reports failure.
 */
package com.garsavo.histreet.auth.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.auth.weibo.WeiboUser;
import com.garsavo.histreet.auth.weibo.WeiboUserRequest;
import com.garsavo.histreet.listener.LoginCallback;
import com.garsavo.histreet.utils.AppConstants;
import com.garsavo.histreet.utils.TokenStore;

public class WeiboAuth {

    private Activity activity;
    private LoginCallback loginCallback;

    /**
     * Success is reported only when WeiboUser.parse returns a user, but the callback receives the
     * raw response string, not the parsed object. An empty response reports nothing.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                    // 调用 WeiboUser 中的parse方法把json字符串解析成User对象
                WeiboUser user = WeiboUser.parse(response);
                if (user != null) {
                    if (loginCallback != null){
                        loginCallback.onAutherLoginSuccess(response,"wb");
                    }
                } else {
                    notifyLoginFailed("login Failed");
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            notifyLoginFailed(e.getMessage());
        }
    };

    private WeiboUserRequest weiboUserRequest;

    private AuthInfo authInfo;

    private SsoHandler ssoHandler;

    public WeiboAuth(Activity activity1) {
        activity = activity1;
    }

    public void loginAuth(LoginCallback loginListener) {
        loginCallback = loginListener;
        // Without an activity, no SDK call is made and only a failure toast is shown using the
        // application context; the callback is not told.
        if (activity != null) {
            // 创建微博实例
            authInfo = new AuthInfo(activity, AppConstants.weiboAppKey, "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            WbSdk.install(activity,authInfo);
            ssoHandler = new SsoHandler(activity);
            ssoHandler.authorize(new WeiboAuthListener());
        } else {
            Toast.makeText(HiStreetApplication.getApp().getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing until loginAuth has created the SsoHandler.
     */
    public void authCallBack(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode,resultCode,data);
        }
    }

    private void notifyLoginFailed(String errMsg) {
        if (loginCallback != null) {
            loginCallback.onAutherLoginFailed(errMsg,"wb");
        }
    }


    private class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken accessToken) {
            // A null or invalid token leads to no callback at all. A valid token is stored through
            // TokenStore before the profile request is sent.
            if (accessToken != null && accessToken.isSessionValid()) {
                TokenStore.writeAccessToken(HiStreetApplication.getApp().getApplicationContext(), accessToken);
                // 获取用户信息
                weiboUserRequest = new WeiboUserRequest(activity, AppConstants.weiboAppKey, accessToken);
                long uid = Long.parseLong(accessToken.getUid());
                weiboUserRequest.show(uid, requestListener);
            }
        }

        @Override
        public void cancel() {
            if (loginCallback != null) {
                loginCallback.onCancelLogin("wb");
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            notifyLoginFailed(errorMessage.getErrorMessage());
        }
    }

}
