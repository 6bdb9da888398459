// Stand-in for the QQ SDK's com.tencent.connect.UserInfo (the QQ open SDK is not served; QQ can't run here):
// the profile request reports that QQ is not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not installed", "QQ is not installed"));
        }
    }

    public void releaseResource() {
    }
}
