// Stand-in for Weibo SDK 4.x com.sina.weibo.sdk.auth.WbConnectErrorMessage (the Weibo SDK is not served).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
