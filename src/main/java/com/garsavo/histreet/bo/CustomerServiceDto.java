/*
 * Holds the three keys that identify an after-sales request: service key, bill number and order
 * key.
 */
package com.garsavo.histreet.bo;

/**
 * 售后申请参数
 */
public class CustomerServiceDto {
    private String serviceKey;
    /**
     * billNo is a string, so leading zeros in a bill number survive.
     */
    private String billNo;
    private String orderKey;

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }
}
