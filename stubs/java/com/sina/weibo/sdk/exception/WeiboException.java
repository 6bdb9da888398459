// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.exception.WeiboException (the Weibo SDK is not served).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
