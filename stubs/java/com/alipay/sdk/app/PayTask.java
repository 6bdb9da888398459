// Stand-in for Alipay's com.alipay.sdk.app.PayTask (the Alipay SDK is not served; Alipay can't run here): every
// payment answers unpaid, as a user who cancelled (resultStatus "6001"); only a test's own call to
// setAnswerPaidForTest(true) makes it answer paid ("9000"), and then, as Alipay does, it first posts the
// payment notice to the notify_url of the signed order info.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (answerPaid) notifyPaid(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", answerPaid ? "" : "Payment cancelled by the user");
        return result;
    }

    /** Alipay's asynchronous notice to the merchant's server: out_trade_no, total_amount, trade_status, sign. */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> p = new HashMap<>();
        for (String kv : orderInfo.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(kv.substring(0, eq), kv.substring(eq + 1));
        }
        if (p.get("notify_url") == null) return;
        String biz = String.valueOf(p.get("biz_content"));
        try {
            String body = "out_trade_no=" + enc(field(biz, "out_trade_no")) + "&total_amount=" + enc(field(biz, "total_amount"))
                    + "&trade_status=TRADE_SUCCESS&sign=" + enc(p.get("sign"));
            HttpURLConnection c = (HttpURLConnection) new URL(p.get("notify_url")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String enc(String v) throws Exception {
        return URLEncoder.encode(v == null ? "" : v, "UTF-8");
    }
}
