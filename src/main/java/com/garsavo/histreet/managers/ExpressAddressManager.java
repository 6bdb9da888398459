/*
 * Finds the user's default delivery address: updateExpressAddress asks UserExtraInfoPresenterImpl
 * for the address list, and the callback stores the row marked default in AppSession.
 */
package com.garsavo.histreet.managers;

import com.talvirio.social.address.list.AddressItem;
import com.talvirio.social.address.list.AddressPage;
import com.garsavo.histreet.presenter.UserExtraInfoPresenterImpl;
import com.garsavo.histreet.presenter2.ExpressAddressContract;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.views.contract.ExpressAddressView;

import java.util.List;

/**
 * 快递地址列表数据初始化
 **/
public class ExpressAddressManager {

    public void updateExpressAddress() {
        expressAddressApi.queryExpressAddress();
    }

    private ExpressAddressView callback = new ExpressAddressView() {

        @Override
        public <T> void initPage(T result) {

        }

        /**查询用户地址列表*/
        @Override
        public <T> void setExpressAddress(T expressAddressList) {
            // Takes the first non-null row whose getIsDefault is true, so with rows [A, B default,
            // C default] B wins. An empty list, or one with no default, stores null and clears any
            // earlier default.
            if (expressAddressList != null && expressAddressList instanceof AddressPage) {
                AddressPage userLogisticsListDto = (AddressPage) expressAddressList;
                List<AddressItem> rows = userLogisticsListDto.getRows();
                AddressItem defaultAddress = null;
                if (CollectionUtils.isNotEmpty(rows)) {
                    for (AddressItem row : rows) {
                        if (row != null && row.getIsDefault()) {
                            defaultAddress = row;
                            break;
                        }
                    }
                }
                AppSession.newInstance().setDefaultAddress(defaultAddress);
            }
        }

        @Override
        public <T> void requestErro(T erroObj) {

        }

    };

    /**
     * 快递地址查询接口
     **/
    private ExpressAddressContract expressAddressApi = new UserExtraInfoPresenterImpl(callback);

}
