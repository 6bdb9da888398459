/*
 * Holds a list of cart keys; the list is null until setBuyCartKeyList is called and is stored by
 * reference, not copied.
 */
package com.garsavo.histreet.cart;

import java.util.List;

public class CartKeys {

    private List<String> buyCartKeyList;

    public List<String> getBuyCartKeyList() {
        return buyCartKeyList;
    }

    public void setBuyCartKeyList(List<String> buyCartKeyList) {
        this.buyCartKeyList = buyCartKeyList;
    }

}
