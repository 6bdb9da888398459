/*
 * Request pairing a bill key with a pay channel and a source. Both numbers are boxed Integers, so
 * they stay null until set, and unboxing them then throws NullPointerException.
 */
package com.garsavo.histreet.checkout;

public class PayChannelRequest {

    private Integer payChannel;

    private Integer source;

    private String billKey;

    public Integer getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getBillKey() {
        return billKey;
    }

    public void setBillKey(String billKey) {
        this.billKey = billKey;
    }
}
