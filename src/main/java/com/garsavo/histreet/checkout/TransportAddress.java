/*
 * Pairs an address key with its address text; CalculationResult holds a list of these.
 */
package com.garsavo.histreet.checkout;

public class TransportAddress {

    private String key;
    private String address;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
