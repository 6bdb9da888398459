// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.net.WeiboParameters (the Weibo SDK is not served): request parameters.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    final String appKey;
    final Map<String, String> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, Object value) {
        params.put(key, String.valueOf(value));
    }
}
