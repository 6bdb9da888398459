/*
 * Callback reporting a new sales count for one product key.
 */
package com.garsavo.histreet.listener;

/** 销量更改 **/
public interface SaleCountCallback {

    void updateSaleCount(String productKey,int count);
}
