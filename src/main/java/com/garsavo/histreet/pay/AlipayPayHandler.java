/*
 * Runs an Alipay payment off the caller: pay queues a Runnable on ThreadPoolManager that calls
 * PayTask.payV2 with the signed order string and wraps the returned map in AlipayResult. Status
 * "9000" goes to paySuccess and any other status to payFailed, so both callbacks run inside that
 * Runnable.
 */
package com.garsavo.histreet.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.common.lib.util.ThreadPoolManager;
import com.garsavo.histreet.bo.AlipayResult;
import com.garsavo.histreet.listener.PayCallback;
import com.common.lib.util.LogUtils;

import java.util.Map;

/**
 * <pre>
 *     desc   : 支付宝支付处理类
 * </pre>
 */
public final class AlipayPayHandler extends BasePayHandler {
    /**
     * Read inside the Runnable rather than captured, so it must stay set until the task runs;
     * PayManager makes a new handler for each payment, so one instance sees one activity.
     */
    private Activity activity;
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(AlipayPayHandler.class, true);

    @Override
    protected void pay(Activity activity, final String orderInfo, final PayCallback iPayResultCallback) {
        this.activity = activity;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipayTask = new PayTask(AlipayPayHandler.this.activity);
                Map<String, String> result = alipayTask.payV2(orderInfo, true);
                LogUtils.d(logTag, "pay", "result:" + JSONObject.toJSONString(result));
                if (null != iPayResultCallback) {
                    AlipayResult payResult = new AlipayResult(result);
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        iPayResultCallback.paySuccess(payResult);
                    } else {
                        iPayResultCallback.payFailed(payResult);
                    }
                    AlipayPayHandler.this.activity = null;
                }
            }
        };
        ThreadPoolManager.get().addRunnable(payRunnable);
    }
}
