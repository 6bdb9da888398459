/*
 * Request envelope whose app and module fields start with fixed strings and whose params carry a
 * nested PayResult with a success flag, a numeric pay channel and a bill key. The defaults fill
 * app and module unless a setter replaces them.
 */
package com.garsavo.histreet.bo;

public class PayRequest {

    private String app = "histreet";

    private String module = "pay-info";

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Null until setParams is called; no PayResult is created by default.
     */
    private PayResult params;

    public PayResult getParams() {
        return params;
    }

    public void setParams(PayResult params) {
        this.params = params;
    }

    /**
     * Static nested, so it can be built without an outer PayRequest instance.
     */
    public static class PayResult {

        private boolean success;

        /**
         * Primitive int, so it reads 0 when never set.
         */
        private int payChannel;

        private String billKey;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(int payChannel) {
            this.payChannel = payChannel;
        }

        public String getBillKey() {
            return billKey;
        }

        public void setBillKey(String billKey) {
            this.billKey = billKey;
        }
    }
}
