package com.garsavo.histreet.bo;

/**
 * 点控数据 (data 为 json 字符串)
 */
public class DataDto {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
