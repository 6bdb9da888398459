/*
 * Groups the cart items of one merchant account together with a selection flag.
 */
package com.garsavo.histreet.cart.merchant;

import com.talvirio.social.cart.OfficialAccount;

import java.util.ArrayList;
import java.util.List;

public class CartMerchantGroup {

    private OfficialAccount merchant;
    private List<CartProductItem> products;
    /**
     * Defaults to false; it is not derived from the items' own select flags.
     */
    private boolean select;

    /**
     * Builds an empty product list, so getProducts returns null only after setProducts is given
     * null.
     */
    public CartMerchantGroup() {
        products = new ArrayList<>();
    }

    public OfficialAccount getMerchant() {
        return merchant;
    }

    public void setMerchant(OfficialAccount merchant) {
        this.merchant = merchant;
    }

    public List<CartProductItem> getProducts() {
        return products;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setProducts(List<CartProductItem> products) {
        this.products = products;
    }
}
