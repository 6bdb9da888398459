package com.garsavo.histreet.views.contract;

/**
 * Categories, merchants and products each have separate init and load-next callbacks, so first and
 * later pages arrive through different methods.
 */
public interface CategoryView extends BaseView{

    /**
     * 初始化商城列表
     */
    <T> void initMall(T data);

    /**
     * 加载下一页数据
     * @param mallId
     */
    <T>  void loadNextCategoryProductList(final T mallId);

    /**
     * 加载下一页数据
     * @param molduleKey
     */
    <T> void loadNextCategoryMerchantList(final T molduleKey);

    /**
     * 初始化类别列表
     */
    <T> void initCategoryList(final T list);

    /**
     * 初始化商户列表
     * @param molduleKey
     */
    <T> void initCategoryMerchantList(final T molduleKey);

    /**
     * 初始化商品列表
     * @param mall_id
     */
    <T> void initCategoryProductList(final T mall_id);
}
