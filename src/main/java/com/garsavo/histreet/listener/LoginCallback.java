/*
 * Login outcome callback; each method carries the platform that produced the result.
 */
package com.garsavo.histreet.listener;

/** 用户登录回调 **/
public interface LoginCallback {
    void onAutherLoginSuccess(final String userKey,final String platform);
    void onAutherLoginFailed(String message,String platform);
    void onCancelLogin(String platform);
}
