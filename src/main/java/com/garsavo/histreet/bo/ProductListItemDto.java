/*
 * Flat model of one product list entry. It holds display texts, cover URLs and prices as strings,
 * and int codes for type, state and view type, two of them paired with a name string. It also
 * holds store flags, plus the merchant and the malls the product belongs to. Every field is set
 * through a setter and read through a getter; none is derived from another.
 */
package com.garsavo.histreet.bo;

import com.talvirio.social.goods.Mall;
import com.talvirio.social.goods.Merchant;
import java.util.List;

/**
 * 商品列表项
 */
public class ProductListItemDto {
    private String productKey;
    private String title;
    private String introduce;
    /**
     * The two cover URLs are kept apart; nothing here chooses between them or falls back from one
     * to the other.
     */
    private String coverUrl;
    private String coverSampleUrl;
    /**
     * Both prices are strings, so no rounding happens here and a missing price is null, not 0.
     */
    private String price;
    private String originalPrice;
    /**
     * The product type and the state each come with a display name. The int and its name are set
     * independently, and nothing keeps them in step.
     */
    private String productTypeName;
    private String stateName;
    private int productType;
    private int state;
    /**
     * viewType defaults to 0 when unset, so code that switches on it sees the 0 case.
     */
    private int viewType;
    private boolean isFree;
    private boolean isOnlyStoreBuy;
    private boolean nearbyMall;
    private Merchant merchant;
    /**
     * Null, not empty, when the answer has no malls.
     */
    private List<Mall> malls;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The getters getIsFree and getIsOnlyStoreBuy make JSON use the keys isFree and
     * isOnlyStoreBuy.
     */
    public boolean getIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean getIsOnlyStoreBuy() {
        return isOnlyStoreBuy;
    }

    public void setIsOnlyStoreBuy(boolean isOnlyStoreBuy) {
        this.isOnlyStoreBuy = isOnlyStoreBuy;
    }

    /**
     * This getter uses the boolean is- form, so its key is nearbyMall, with no is prefix, unlike
     * the two flags above.
     */
    public boolean isNearbyMall() {
        return nearbyMall;
    }

    public void setNearbyMall(boolean nearbyMall) {
        this.nearbyMall = nearbyMall;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public List<Mall> getMalls() {
        return malls;
    }

    public void setMalls(List<Mall> malls) {
        this.malls = malls;
    }
}
