/*
 * Extends CartItem with client-side state: whether the item is selected, the coupon chosen for it
 * and the quantity to buy.
 */
package com.garsavo.histreet.cart.merchant;

import com.talvirio.social.cart.CartItem;
import com.talvirio.social.coupon.UserCouponItem;

public class CartProductItem extends CartItem {
    private boolean select;
    /**
     * Null until a coupon is set.
     */
    private UserCouponItem selectSale;
    /**
     * Starts at 1, so an item added without a quantity counts as one unit; no bound is enforced.
     */
    private int buyNumber = 1;

    public UserCouponItem getSelectSale() {
        return selectSale;
    }

    public void setSelectSale(UserCouponItem selectSale) {
        this.selectSale = selectSale;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }
}
