/*
 * Shopping-cart operations: add from a CartSpec, page through the cart with a PageQuery, update
 * one CartItemSpec, and delete by CartKeys. The contract also carries the RequestCallback methods
 * that replies use.
 */
package com.garsavo.histreet.presenter2;

import com.talvirio.social.cart.spec.CartItemSpec;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.cart.CartKeys;
import com.garsavo.histreet.cart.CartSpec;
import com.garsavo.histreet.presenter3.RequestCallback;

public interface BuyCartContract  extends RequestCallback {

    void addBuyCart(CartSpec requestData);

    void getBuyCart(PageQuery pageQuery);

    void updateBuyCart(CartItemSpec detailsList);

    void delBuyCart(CartKeys requestData);
}
