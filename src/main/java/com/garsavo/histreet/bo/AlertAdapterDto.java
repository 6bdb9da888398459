/*
 * Holds one choice for a pick list: a key that identifies it and the name shown.
 */
package com.garsavo.histreet.bo;

/**
 * 弹框列表项
 */
public class AlertAdapterDto {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
