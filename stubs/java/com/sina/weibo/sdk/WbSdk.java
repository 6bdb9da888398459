// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.WbSdk (the Weibo SDK is not served; Weibo can't run here).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
