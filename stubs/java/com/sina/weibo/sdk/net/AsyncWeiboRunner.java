// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.net.AsyncWeiboRunner (the Weibo SDK is not served; Weibo's API
// can't be reached here): each request fails, on the main looper, with a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo API is not reachable: " + url));
            }
        });
    }
}
