// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.api.WeiboMultiMessage (the Weibo SDK is not served).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
