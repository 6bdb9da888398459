/*
 * Wraps the Tencent QQ SDK for one Activity so it can share a link card to QQ, log in with QQ and
 * fetch the user's profile. Sharing goes through shareToQQ, which builds a Bundle from a ShareBo
 * and posts it on the UI thread; shareListener then reports the outcome as toasts. Login goes
 * through loginQQ; loginListener then stores the returned openid and token on the Tencent
 * instance, and fetchUserInfo requests the profile, whose result userInfoListener passes to the
 * stored LoginCallback. All paths share the activity, tencent and loginCallback fields, and
 * recycle sets these to null, so calls that use them after recycle meet nulls.
 */
package com.garsavo.histreet.auth.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.listener.LoginCallback;
import com.garsavo.histreet.utils.AppConstants;
import com.garsavo.histreet.utils.AppHelper;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.utils.UrlUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShareAuth {
    /**
     * Tag passed to every LogUtils.d call in this class, including the calls inside the nested
     * listeners.
     */
    static final LogUtils.LogTag logTag = LogUtils.getLogTag(QqShareAuth.class, true);

    private LoginCallback loginCallback;
    private Tencent tencent;
    Activity activity;

    private int cancelErrorCode = 5;
    private IUiListener shareListener;

    private IUiListener defaultShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            AppHelper.getInstance().toastMessage(activity, o.toString());
        }

        @Override
        public void onError(UiError uiError) {
            if (uiError.errorCode == -6) {
                AppHelper.getInstance().toastMessage(activity, ResourceUtils.getString(R.string.tip_qq_share_failed));
            }
            LogUtils.d(logTag, "iUiListener", "errorCode　：　" + uiError.errorCode + ", errorDetail：" + uiError.errorDetail + "，　errorMessage: " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            if (cancelErrorCode != 5) {
                AppHelper.getInstance().toastMessage(activity, ResourceUtils.getString(R.string.tip_qq_share_failed));
            }
        }
    };


    /**
     * QQ
     */
    public IUiListener loginListener = new BaseAuthListener() {

        @Override
        protected void handleValues(JSONObject jsonObject) {
            // only the key names are logged, the values hold the access token
            LogUtils.d(logTag, "doComplete", "values : " + jsonObject.names());
            // The token and openid must be set before fetchUserInfo, because that method only runs
            // with a valid session and builds UserInfo from the QQ token.
            initOpenidAndToken(jsonObject);
            fetchUserInfo();
        }
    };


    /**
     * Creates the Tencent instance from the application context and the app id, then builds
     * shareListener at once. shareListener is never reset, so getShareUiListener returns non-null
     * from here on.
     */
    public QqShareAuth(Activity activity1) {
        activity = activity1;
        tencent = Tencent.createInstance(AppConstants.qqAppId, activity1.getApplicationContext());
        initShareListener();
    }

    private void initShareListener() {
        // response carries "ret", 0 means the share succeeded
        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // A response without ret reads as -1 and falls to the else branch. A response
                    // that is not JSON only prints the stack trace, and the raw response is still
                    // logged below.
                    int ret = object.optInt("ret", -1);
                    if (ret == 0) {
                        AppHelper.getInstance().toastMessage(activity, ResourceUtils.getString(R.string.tip_share_success));
                    } else {
                        AppHelper.getInstance().toastMessage(activity, ResourceUtils.getString(R.string.tip_qq_share_cancel));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d(logTag, "mShareUiListener onComplete", "response:" + response.toString());
            }

            @Override
            public void onError(UiError uiError) {
                // Only error code -6 shows the failed tip; every other error is only logged.
                if (uiError.errorCode == -6) {
                    AppHelper.getInstance().toastMessage(activity, ResourceUtils.getString(R.string.tip_qq_share_failed));
                }
                LogUtils.d(logTag, "iUiListener", "errorCode　：　" + uiError.errorCode + ", errorDetail：" + uiError.errorDetail + "，　errorMessage: " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                AppHelper.getInstance().toastMessage(activity, ResourceUtils.getString(R.string.tip_qq_share_cancel));
                LogUtils.d(logTag, "mShareUiListener onCancel", "onCancel");
            }
        };
    }

    /**
     * Returns the same listener instance that shareOnUiThread hands to the SDK.
     */
    public IUiListener getShareUiListener() {
        return shareListener;
    }

    /**
     * A null ShareBo is ignored. Missing fields are filled so the SDK always gets a title, a
     * target URL and an image URL: the title becomes empty, an absent action or image URL falls
     * back to a fixed default, and the summary is added only when present.
     */
    public void shareToQQ(ShareBo shareBo) {
        if (shareBo != null) {
            String title = shareBo.getTitle();
            String summary = shareBo.getSubTitle();
            String actionUrl = shareBo.getActionUrl();
            String imgUrl = shareBo.getImgUrl();

            // If a file already exists at the path StorageUtils builds for the image's file name,
            // that local absolute path replaces the remote image URL.
            String fileName = UrlUtils.getFileNameToUrl(imgUrl);
            File file = new File(StorageUtils.getPathForPictureScaled(fileName, 1));
            if (file.exists()) {
                imgUrl = file.getAbsolutePath();
            }

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", ResourceUtils.getNotNullStr(title, ""));
            if (ResourceUtils.isNotNullStr(summary)) {
                params.putString("summary", summary);
            }
            if (!ResourceUtils.isNotNullStr(actionUrl)) {
                actionUrl = "http://www.app.example";
            }
            params.putString("targetUrl", actionUrl);
            if (!ResourceUtils.isNotNullStr(imgUrl)) {
                imgUrl = "http://cdn.app.example/ic_launcher.png";
            }
            params.putString("imageUrl", imgUrl);
            params.putString("appName", ResourceUtils.getString(R.string.app_name));
            shareOnUiThread(params);
        }
    }

    /**
     * The SDK call is posted with runOnUiThread, so shareToQQ does not itself have to run on the
     * UI thread. The tencent check covers a recycle that happens after the post but before it
     * runs.
     */
    private void shareOnUiThread(final Bundle params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    tencent.shareToQQ(activity, params, shareListener);
                }
            }
        });
    }


    /**
     * Stores the callback for userInfoListener, then starts login with the all scope only when no
     * valid session exists. With a valid session, no request is made here and the callback is not
     * called.
     */
    public void loginQQ(LoginCallback iAutherLoginCallback) {
        loginCallback = iAutherLoginCallback;
        if (!tencent.isSessionValid()) {
            tencent.login(activity, "all", loginListener);
        }
    }

    /**
     * Uses getString, so a missing key throws and is caught, which leaves the Tencent session
     * unchanged. The token and openid are applied only when all three values are non-empty.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取QQ资料
     */
    private UserInfo userInfo;
    /**
     * On success, passes the raw profile response joined to the openid with the ##&&&### separator
     * and the source tag qq. On error, forwards the error message. Cancel is ignored.
     */
    private IUiListener userInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (loginCallback != null) {
                String qqAuther = response.toString() + "##&&&###" + tencent.getOpenId();
                loginCallback.onAutherLoginSuccess(qqAuther, "qq");
            }
            LogUtils.d(logTag, "onComplete", "response ：" + response.toString() + ",OpenId : " + tencent.getOpenId());
        }

        @Override
        public void onError(UiError e) {
            if (loginCallback != null) {
                loginCallback.onAutherLoginFailed(e.errorMessage, "qq");
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Runs only with a valid session, so it has to follow initOpenidAndToken. The UserInfo is kept
     * in a field so recycle can release it.
     */
    final void fetchUserInfo() {
        if (tencent != null && tencent.isSessionValid()) {
            userInfo = new UserInfo(activity, tencent.getQQToken());
            userInfo.getUserInfo(userInfoListener);
        }
    }

    /**
     * 回收
     */
    public void recycle() {
        // Releases SDK resources, then drops the references to the SDK, the callback, the profile
        // request and the activity; shareListener is kept.
        if (tencent != null) {
            tencent.releaseResource();
        }
        if (userInfo != null) {
            userInfo.releaseResource();
        }

        tencent = null;
        loginCallback = null;
        userInfo = null;
        activity = null;
    }

    /**
     * Base login listener: onComplete casts the response to JSONObject and forwards only non-empty
     * objects to handleValues, which subclasses override. Errors toast the error detail, and
     * cancel toasts the auth-cancel tip.
     */
    class BaseAuthListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() != 0) {
                handleValues(jsonResponse);
            }
        }

        protected void handleValues(JSONObject jsonObject) {
        }

        @Override
        public void onError(UiError e) {
            LogUtils.d(logTag, "onError", "errorCode　：　" + e.errorCode + ", errorDetail：" + e.errorDetail + "，　errorMessage: " + e.errorMessage);
            AppHelper.getInstance().toastMessage(activity, e.errorDetail);
        }

        @Override
        public void onCancel() {
            AppHelper.getInstance().toastMessage(activity, ResourceUtils.getString(R.string.tip_qq_auth_cancel));
        }
    }
}
