/*
 * Mirrors a nested payment request from a web page: an outer object whose params hold the bill
 * info and an int channel.
 */
package com.garsavo.histreet.bo;

/**
 * 网页 js 支付请求
 */
public class PayJsBo {
    private PayJsParams params;

    public PayJsParams getParams() {
        return params;
    }

    public void setParams(PayJsParams params) {
        this.params = params;
    }

    /**
     * Static, so fastjson can create it without an outer PayJsBo instance.
     */
    public static class PayJsParams {
        private String billInfo;
        /**
         * Stays 0 when the key is missing.
         */
        private int payChannel;

        public String getBillInfo() {
            return billInfo;
        }

        public void setBillInfo(String billInfo) {
            this.billInfo = billInfo;
        }

        public int getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(int payChannel) {
            this.payChannel = payChannel;
        }
    }
}
