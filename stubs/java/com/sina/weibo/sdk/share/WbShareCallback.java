// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.share.WbShareCallback (the Weibo SDK is not served).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
