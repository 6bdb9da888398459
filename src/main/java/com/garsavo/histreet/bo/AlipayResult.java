/*
 * Copies the three result fields out of a payment SDK's answer map into read-only properties.
 */
package com.garsavo.histreet.bo;

import java.util.Map;

/**
 * 支付宝支付结果 (PayTask.payV2 answer: resultStatus, result, memo)
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves all three getters returning null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Missing keys also give null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
