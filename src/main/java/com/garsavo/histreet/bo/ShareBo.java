/*
 * Holds the content for one share action: title, subtitle, image and link URLs, and an int that
 * picks the target platform.
 */
package com.garsavo.histreet.bo;

/**
 * 分享内容; shareAppPlatform: 1 朋友圈, 2 微信好友, 3 微博, 4 QQ
 */
public class ShareBo {
    private String title;
    private String subTitle;
    private String imgUrl;
    private String actionUrl;
    /**
     * The default 0 is none of the codes 1 to 4, so an unset value picks no platform from that
     * list.
     */
    private int shareAppPlatform;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getShareAppPlatform() {
        return shareAppPlatform;
    }

    public void setShareAppPlatform(int shareAppPlatform) {
        this.shareAppPlatform = shareAppPlatform;
    }
}
