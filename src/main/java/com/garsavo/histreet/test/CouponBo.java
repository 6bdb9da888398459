/*
 * Mutable holder for the four display strings of one coupon row, read through its getters by
 * PageCouponListAdapter.
 */
package com.garsavo.histreet.test;

public class CouponBo {
    /**
     * Loaded by the adapter through GlideManager.
     */
    private String couponIconUrl;
    private String couponTitle;
    private String couponCondition;
    private String couponValidity;

    /**
     * Arguments come as title, condition, validity, then icon URL, which differs from the field
     * order, so callers must pass the icon URL last.
     */
    public CouponBo(String couponTitle, String couponCondition, String couponValidity, String couponIconUrl) {
        this.couponTitle = couponTitle;
        this.couponCondition = couponCondition;
        this.couponValidity = couponValidity;
        this.couponIconUrl = couponIconUrl;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponCondition() {
        return couponCondition;
    }

    public void setCouponCondition(String couponCondition) {
        this.couponCondition = couponCondition;
    }

    public String getCouponValidity() {
        return couponValidity;
    }

    public void setCouponValidity(String couponValidity) {
        this.couponValidity = couponValidity;
    }

    public String getCouponIconUrl() {
        return couponIconUrl;
    }

    public void setCouponIconUrl(String couponIconUrl) {
        this.couponIconUrl = couponIconUrl;
    }
}
