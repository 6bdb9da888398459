/*
 * Self-pickup choice holding only an address key, which is null until set.
 */
package com.garsavo.histreet.checkout;

public class SelfPickup {
    private String addressKey;

    public String getAddressKey() {
        return addressKey;
    }

    public void setAddressKey(String addressKey) {
        this.addressKey = addressKey;
    }
}
