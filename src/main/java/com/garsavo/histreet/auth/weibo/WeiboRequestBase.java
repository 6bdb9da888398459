/*
 * Base for Weibo API request classes. Subclasses keep the context, app key and OAuth token given
 * at construction and send their calls through executeRequest, which adds the token to the
 * parameters and runs the request asynchronously.
 */
package com.garsavo.histreet.auth.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboRequestBase {
    private static final String TAG =
            WeiboRequestBase.class.getName();

    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken accessToken;

    public WeiboRequestBase(Context context, String appKey,
                            Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * 使用 {@link com.sina.weibo.sdk.net.WeiboParameters} 中的参数请求服务器数据
     * @param url
     * @param params
     * @param httpMethod
     * @param listener
     */
    protected void executeRequest(String url, WeiboParameters params,
                                  String httpMethod, RequestListener listener) {
        // A missing token, URL, parameters, HTTP method or listener makes the call log an error
        // and return without calling the listener, so the caller gets no callback at all.
        if (accessToken == null || TextUtils.isEmpty(url)
                || params == null || TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return ;
        }

        // The token is written into the caller's own WeiboParameters object under "access_token",
        // replacing any value already stored there under that key.
        params.put("access_token", accessToken.getToken());

        // 非阻塞调用接口
        new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
    }

}
