/*
 * Connects an address-editing screen to an AddressModel. List, add, update and delete requests
 * pass their untyped request data straight to the model, which is built with this presenter as its
 * callback. Results come back through onSuccess, where the tag picks the view method, including
 * separate first-page and next-page list handlers. Every failure goes to requestErro.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.AddressModel;
import com.garsavo.histreet.presenter2.AddressContract;
import com.garsavo.histreet.views.contract.EditResultView;

/**
 * <p/>
 * 功能描述: 地址管理presenter实现
 */
public class AddressManagerPresenterImpl implements AddressContract {

    private EditResultView addressManagerView;
    /**
     * Written with the fully qualified presenter3 name because the simple name AddressContract
     * already refers to the presenter2 interface this class implements.
     */
    private com.garsavo.histreet.presenter3.AddressContract addressManagerModel;

    public AddressManagerPresenterImpl(EditResultView iAddressManagerView) {
        this.addressManagerView = iAddressManagerView;
        addressManagerModel = new AddressModel(this);
    }

    @Override
    public <T> void getAddressList(T requestData) {
        addressManagerModel.getAddressList(requestData);
    }

    @Override
    public <T> void addAddress(T requestData) {
        addressManagerModel.addAddress(requestData);
    }

    @Override
    public <T> void updateAddress(T requestData) {
        addressManagerModel.updateAddress(requestData);
    }

    @Override
    public <T> void delAddress(T requestData) {
        addressManagerModel.delAddress(requestData);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // getAddressList is the only list request, yet both a first-page and a next-page tag are
        // handled here, so which tag arrives is decided by the model. A tag outside these five
        // produces no view call.
        if("initAddressListData".equals(requestHttpTag)){
            addressManagerView.initPage(cls);
        }else if("loadNextAddressListData".equals(requestHttpTag)){
            addressManagerView.loadNextData(cls);
        }else if("updateAddressListData".equals(requestHttpTag)){//修改成功
            addressManagerView.updateSuccess(cls);
        }else if("addAddressListData".equals(requestHttpTag)){//添加成功
            addressManagerView.addSuccess(cls);
        }else if("delAddressListData".equals(requestHttpTag)){
            addressManagerView.delSuccess(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        addressManagerView.requestErro(cls);
    }
}
