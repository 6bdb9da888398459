/*
 * Loads a user's sale list and a single sale's details through a UserSalePresenter model, passing
 * the varargs parameters on as an array. onSuccess routes details, first-page and next-page
 * results by tag, and failures go to requestErro.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.UserSalePresenter;
import com.garsavo.histreet.presenter3.SaleListModel;
import com.garsavo.histreet.presenter2.SaleListContract;
import com.garsavo.histreet.views.contract.SaleListView;

public class SaleListPresenterImpl implements SaleListContract {
    private SaleListView saleListView;
    private SaleListModel saleListModel;

    public SaleListPresenterImpl(SaleListView saleListView) {
        this.saleListModel = new UserSalePresenter(this);
        this.saleListView = saleListView;
    }

    @Override
    public void initSaleList(String... param) {
        // The varargs array is passed on as is. Called with no arguments, it is an empty array,
        // not null.
        saleListModel.initSaleList(param);
    }

    @Override
    public void getSaleDetails(String saleKey,boolean isCardSale) {
        saleListModel.getSaleDetails(saleKey, isCardSale);
    }

    @Override
    public void loadNextSaleList(int pageSize, int pageCount, String... param) {
        saleListModel.loadNextSaleList(pageSize, pageCount, param);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if("getUserSaleDetails".equals(requestHttpTag)){
            saleListView.initSaleDetails(cls);
        }else if("initUserSaleList".equals(requestHttpTag)){
            saleListView.initPage(cls);
        }else if("loadNextUserSaleList".equals(requestHttpTag)){
            saleListView.loadNextSaleList(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        saleListView.requestErro(cls);
    }
}
