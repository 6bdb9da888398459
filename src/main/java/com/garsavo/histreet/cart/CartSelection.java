/*
 * Records where a spec choice happened: an item position, a child view index, the chosen spec key
 * and the CartProductItem it applies to.
 */
package com.garsavo.histreet.cart;

import com.garsavo.histreet.cart.merchant.CartProductItem;

public class CartSelection {

    /**
     * Primitive ints default to 0, which is also a valid first position, so an unset value and the
     * first item look the same.
     */
    private int itemPosition;
    private String selectSpecKey;

    private int childViewIndex;

    /**
     * Stored by reference, not copied, so edits made through getBuyCartProductDto reach whatever
     * object was set.
     */
    private CartProductItem buyCartProductDto;

    public int getChildViewIndex() {
        return childViewIndex;
    }

    public void setChildViewIndex(int childViewIndex) {
        this.childViewIndex = childViewIndex;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getSelectSpecKey() {
        return selectSpecKey;
    }

    public void setSelectSpecKey(String selectSpecKey) {
        this.selectSpecKey = selectSpecKey;
    }

    public CartProductItem getBuyCartProductDto() {
        return buyCartProductDto;
    }

    public void setBuyCartProductDto(CartProductItem buyCartProductDto) {
        this.buyCartProductDto = buyCartProductDto;
    }
}
