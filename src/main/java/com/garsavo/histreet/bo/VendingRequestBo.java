/*
 * Request body for a web vending order, in which the only payload is a nested Params object
 * carrying a specification key.
 */
package com.garsavo.histreet.bo;

/**
 * 网页售货机下单请求 (pay-info)
 */
public class VendingRequestBo {
    private Params params;

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Nested holder, so the JSON takes the shape {"params": {"specificationKey": ...}}.
     */
    public static class Params {
        private String specificationKey;

        public String getSpecificationKey() {
            return specificationKey;
        }

        public void setSpecificationKey(String specificationKey) {
            this.specificationKey = specificationKey;
        }
    }
}
