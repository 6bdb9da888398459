/*
 * Common type for channel handlers that start an SDK payment and report through PayCallback.
 */
package com.garsavo.histreet.pay;

import android.app.Activity;

import com.garsavo.histreet.listener.PayCallback;

/**
 * <pre>
 *     desc   : 支付处理抽象类
 * </pre>
 */
public abstract class BasePayHandler {
    protected abstract void pay(Activity activity, String orderInfo, PayCallback iPayResultCallback);
}
