/*
 * One product line in a cart: key, cover, name, a product type, a purchase limit, selection and
 * delivery flags, the list of available specs, which of them is chosen, and the quantity to buy.
 * The chosen spec is kept as a position into buyCartProductSpecDtos rather than as a reference, so
 * the position and the list must be kept in step whenever the list is replaced.
 */
package com.garsavo.histreet.cart;

import com.talvirio.social.goods.GoodsSpec;

import java.util.List;

public class CartProduct {

    private String key;
    private String cover;
    private String name;
    private int productType;
    /**
     * Kept as a String, not a number, so any comparison with buyNumber needs parsing and must
     * handle null or non-numeric text.
     */
    private String limitNumber;
    private boolean select;
    private boolean onlyStoreBuy;
    private boolean supportLogisticsSelf;
    private boolean supportLogisticsExpress;
    /**
     * Null until set; the list is stored by reference, not copied.
     */
    private List<GoodsSpec> buyCartProductSpecDtos;
    /**
     * Starts at -1, which is no valid index, so check that it lies between 0 and size minus 1
     * before calling get on buyCartProductSpecDtos.
     */
    private int selectSpecPosition = -1;
    /**
     * Starts at 1, so a new product counts as one unit; the setter accepts zero or negative values
     * without a check.
     */
    private int buyNumber = 1;

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isOnlyStoreBuy() {
        return onlyStoreBuy;
    }

    public void setOnlyStoreBuy(boolean onlyStoreBuy) {
        this.onlyStoreBuy = onlyStoreBuy;
    }

    public boolean isSupportLogisticsSelf() {
        return supportLogisticsSelf;
    }

    public void setSupportLogisticsSelf(boolean supportLogisticsSelf) {
        this.supportLogisticsSelf = supportLogisticsSelf;
    }

    public boolean isSupportLogisticsExpress() {
        return supportLogisticsExpress;
    }

    public void setSupportLogisticsExpress(boolean supportLogisticsExpress) {
        this.supportLogisticsExpress = supportLogisticsExpress;
    }

    public int getSelectSpecPosition() {
        return selectSpecPosition;
    }

    public void setSelectSpecPosition(int selectSpecPosition) {
        this.selectSpecPosition = selectSpecPosition;
    }

    public String getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(String limitNumber) {
        this.limitNumber = limitNumber;
    }

    public List<GoodsSpec> getBuyCartProductSpecDtos() {
        return buyCartProductSpecDtos;
    }

    public void setBuyCartProductSpecDtos(List<GoodsSpec> buyCartProductSpecDtos) {
        this.buyCartProductSpecDtos = buyCartProductSpecDtos;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }
}
