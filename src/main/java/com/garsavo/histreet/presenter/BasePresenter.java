/*
 * Generic base for presenters that keeps the view they report to and acts as the request callback
 * for models.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.views.contract.BaseView;

/**
 * 基类p
 */
public abstract class BasePresenter<T extends BaseView> implements RequestCallback {

    protected T view;

    public BasePresenter(T view) {
        this.view = view;
    }
}
