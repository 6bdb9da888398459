/*
 * Key and display text for one category, filled through the setters.
 */
package com.garsavo.histreet.bo;

/**
 * 分类
 */
public class CategoryDto {
    private String key;
    private String text;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
