/*
 * Forwards cart add, delete, update and page requests to a BuyCartModel and routes each reply by
 * tag to the BuyCartView's state or paging methods. A null success is handed to onFailed, so the
 * view sees it through requestErro with null data.
 */
package com.garsavo.histreet.presenter;

import com.talvirio.social.cart.spec.CartItemSpec;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.cart.CartKeys;
import com.garsavo.histreet.cart.CartSpec;
import com.garsavo.histreet.model.BuyCartModel;
import com.garsavo.histreet.presenter3.IBuyCartModel;
import com.garsavo.histreet.presenter2.BuyCartContract;
import com.garsavo.histreet.views.contract.BuyCartView;

public class BuyCartPresenter implements BuyCartContract {

    private BuyCartView view;
    private IBuyCartModel model;

    public BuyCartPresenter(BuyCartView iBuyCartView) {
        this.view = iBuyCartView;
        // The model reports results back to this presenter.
        this.model = new BuyCartModel(this);
    }

    @Override
    public void addBuyCart(CartSpec addBuyCartDto) {
        model.addBuyCart(addBuyCartDto);
    }

    @Override
    public void delBuyCart(CartKeys delBuyCartDto) {
        model.delBuyCart(delBuyCartDto);
    }

    @Override
    public void updateBuyCart(CartItemSpec updateCartParam) {
        model.updateBuyCart(updateCartParam);
    }

    @Override
    public void getBuyCart(PageQuery pageBo) {
        model.getBuyCart(pageBo);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Non-null data with an unknown tag is ignored.
        if (data != null) {
            if ("addBuyCart".equals(requestHttpTag)) {
                view.addBuyCartState(data);
            }else if ("delBuyCart".equals(requestHttpTag)){
                view.delBuyCartState(data);
            }else if ("updateBuyCart".equals(requestHttpTag)){
                view.updateBuyCartState(data);
            }else if ("getBuyCart".equals(requestHttpTag)){
                view.initPage(data);
            }else if ("getLoadNextBuyCart".equals(requestHttpTag)){
                view.loadNextData(data);
            }
        }else {
            // Reuses the failure path, so requestErro is called with null in this case.
            onFailed(data, requestHttpTag);
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        // Reached both from the model on failure and from onSuccess for null data.
        view.requestErro(data);
    }

}
