/*
 * Declares cart add, update, paged fetch and delete calls, each taking its own request object:
 * CartSpec, CartItemSpec, PageQuery or CartKeys.
 */
package com.garsavo.histreet.presenter3;

import com.talvirio.social.cart.spec.CartItemSpec;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.cart.CartKeys;
import com.garsavo.histreet.cart.CartSpec;

public interface IBuyCartModel {

    void addBuyCart(CartSpec params);

    void updateBuyCart(CartItemSpec params);

    void getBuyCart(PageQuery pageQuery);

    void delBuyCart(CartKeys params);

}
