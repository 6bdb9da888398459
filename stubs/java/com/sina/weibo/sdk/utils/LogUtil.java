// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.utils.LogUtil (the Weibo SDK is not served).
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
