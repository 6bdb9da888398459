/*
 * Couples a list item of any type with its position, so a handler receives both in one object.
 */
package com.garsavo.histreet.bo;

/**
 * 列表项绑定的数据及其位置
 */
public class BindItemData<T> {
    private T itemDto;
    private int itemPosition;

    public T getItemDto() {
        return itemDto;
    }

    public void setItemDto(T itemDto) {
        this.itemDto = itemDto;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }
}
