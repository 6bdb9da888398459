package com.garsavo.histreet.presenter3;

/**
 * productKey is varargs on both list methods, so zero, one or several keys may be passed.
 */
public interface SaleListModel {

    /**
     * 初始化营销方案列表
     * @param productKey
     */
    void initSaleList(String... productKey);

    /**
     * 加载下一页营销方案数据
     * @param pageSize  每页条数
     * @param pageIndex
     * @param productKey
     */
    void loadNextSaleList( int pageSize, int pageIndex, String... productKey);

    /**
     * 获取营销详细信息
     *
     * @param saleCampaignName
     * @param isShare
     */
    void getSaleDetails(String saleCampaignName, boolean isShare);
}
