/*
 * SMS code callback: a failure message, code received, or code verified.
 */
package com.garsavo.histreet.listener;

/** 短信验证码回调 **/
public interface SmsCallback {
    void onSmsFailed(String errorMessage);
    void onGetSmsSuccess();
    void onSmsVerificationSuccess();
}
