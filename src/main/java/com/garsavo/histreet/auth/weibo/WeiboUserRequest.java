/*
 * Wraps the users/show endpoint: it asks for one user's profile by numeric uid through the base
 * class's executeRequest.
 */
package com.garsavo.histreet.auth.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户信息接口 users/show
 */
public class WeiboUserRequest extends WeiboRequestBase {

    private static final String SHOW_URL = "https://api.weibo.com/2/users/show.json";

    public WeiboUserRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        // The uid goes as its decimal text, so 1234 is sent as "1234".
        params.put("uid", String.valueOf(uid));
        executeRequest(SHOW_URL, params, "GET", listener);
    }
}
