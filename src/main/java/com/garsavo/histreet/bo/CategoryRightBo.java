/*
 * Flat row model for a list with several row kinds. One class carries the fields of every kind,
 * and the int type picks which group a row uses. Fields of the other kinds stay null, for example
 * a title row has no product or merchant data.
 */
package com.garsavo.histreet.bo;

import com.talvirio.social.goods.Merchant;
import com.talvirio.social.shop.list.Shop;
import java.util.List;

/**
 * 类别页右侧列表行: 标题(4), 商家(5), 商品 或 占位(276)
 */
public class CategoryRightBo {
    /**
     * Defaults to 0 when unset, which is none of the codes 4, 5 or 276.
     */
    private int type;
    private String title;
    private String productKey;
    private String introduce;
    private String coverSampleUrl;
    /**
     * Prices are kept as the received strings; nothing here parses, rounds or compares them.
     */
    private String price;
    private String originalPrice;
    private boolean isOnlyStoreBuy;
    /**
     * merchant is a single merchant, while merchantListDto holds a list of shops. Either can be
     * null on rows of other types.
     */
    private Merchant merchant;
    private List<Shop> merchantListDto;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCoverSampleUrl() {
        return coverSampleUrl;
    }

    public void setCoverSampleUrl(String coverSampleUrl) {
        this.coverSampleUrl = coverSampleUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * The getter is named getIsOnlyStoreBuy, so JSON uses the key isOnlyStoreBuy.
     */
    public boolean getIsOnlyStoreBuy() {
        return isOnlyStoreBuy;
    }

    public void setIsOnlyStoreBuy(boolean isOnlyStoreBuy) {
        this.isOnlyStoreBuy = isOnlyStoreBuy;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public List<Shop> getMerchantListDto() {
        return merchantListDto;
    }

    public void setMerchantListDto(List<Shop> merchantListDto) {
        this.merchantListDto = merchantListDto;
    }
}
