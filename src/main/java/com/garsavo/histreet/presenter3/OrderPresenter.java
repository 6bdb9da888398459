/*
 * Declares paged order and bill lists, detail lookups by key, goods receipt confirmation and bill
 * cancellation with a remark.
 */
package com.garsavo.histreet.presenter3;

import com.garsavo.histreet.bo.PageQuery;

public interface OrderPresenter {

    void queryOrderList(PageQuery pageQuery);

    void queryOrderDetails(String ownSaleOrder);

    void postGoodsReceipt(String ownSaleOrder);

    void queryBillList(PageQuery param);

    void queryBillKeyDetails(String handOverOrderKey);

    void postCancelBill(String handOverOrderKey, String remark);
}
