// Stand-in for Alipay's com.alipay.sdk.app.PayTask (the Alipay SDK is not served; Alipay can't run here): every
// payment answers unpaid, as a user who cancelled (resultStatus "6001"); only a test's own call to
// setAnswerPaidForTest(true) makes it answer paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", answerPaid ? "" : "Payment cancelled by the user");
        return result;
    }
}
