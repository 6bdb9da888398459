package com.garsavo.histreet.bo;

/**
 * 点控数据 (data 为未定类型的 json: FragmentMoreChoiceList 再转成 ChoiceMoreListDto)
 */
public class DataDto {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
