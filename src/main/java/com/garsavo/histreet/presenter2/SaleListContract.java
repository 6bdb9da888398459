/*
 * Sale list requests that take keyword varargs, so zero or more keywords may be passed, plus
 * paging and sale details.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface SaleListContract extends RequestCallback {
    void initSaleList(String... keyWord);

    void loadNextSaleList(int position, int pageCount,String... keyWord);

    void getSaleDetails(String sid,boolean canGo);
}
