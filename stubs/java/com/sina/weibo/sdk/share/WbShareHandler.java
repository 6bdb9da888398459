// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.share.WbShareHandler (the Weibo SDK is not served; Weibo can't run
// here): sharing answers, on the main looper, with a failed result (Weibo is not installed) to the sharing activity.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    // the SDK's result extra and codes
    static final String RESP_ERRCODE = "_weibo_resp_errcode";
    static final int ERR_OK = 0, ERR_CANCEL = 1, ERR_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.w("WbShareHandler", "Weibo is not installed");
        final Intent result = new Intent().putExtra(RESP_ERRCODE, ERR_FAIL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof WbShareCallback) {
                    doResultIntent(result, (WbShareCallback) activity);
                }
            }
        });
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(RESP_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(RESP_ERRCODE, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
    }
}
