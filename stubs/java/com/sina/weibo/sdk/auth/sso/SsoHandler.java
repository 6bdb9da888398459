// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.auth.sso.SsoHandler (the Weibo SDK is not served; Weibo can't run
// here): authorizing reports, on the main looper, that Weibo is not installed.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage("Weibo is not installed"));
            }
        });
    }

    // No Weibo activity was started, so there is no result to take.
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
