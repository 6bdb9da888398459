/*
 * Sale receiving: a first page by key, next pages, and posting a claim with a count.
 */
package com.garsavo.histreet.presenter2;

public interface ReceiveSaleContract {

    void initPage(String key);

    void loadNextData(String saleKey, int pageCunt, int pageSize);

    void postReceiveSale(String saleKey, String articleKey, int num);
}
