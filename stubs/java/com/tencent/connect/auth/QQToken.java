// Stand-in for the QQ SDK's com.tencent.connect.auth.QQToken (the QQ open SDK is not served): app id, token, openid.
package com.tencent.connect.auth;

public class QQToken {
    final String appId;
    final String accessToken;
    final String openId;

    public QQToken(String appId, String accessToken, String openId) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
