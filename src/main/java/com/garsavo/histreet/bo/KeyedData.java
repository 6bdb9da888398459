/*
 * Tags a CardInfo payload with a string key and an int type. type reads 0 and the other fields
 * read null until set.
 */
package com.garsavo.histreet.bo;

public class KeyedData {
    private String key;
    private int type;
    private CardInfo data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CardInfo getData() {
        return data;
    }

    public void setData(CardInfo data) {
        this.data = data;
    }
}
