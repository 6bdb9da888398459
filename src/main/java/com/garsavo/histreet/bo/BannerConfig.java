/*
 * Banner settings: a flag for whether to load the main banner, plus two ProductItem lists, one for
 * the main banner and one for the sub entries. Both lists stay null until set, so a reader gets
 * null rather than an empty list.
 */
package com.garsavo.histreet.bo;

import com.talvirio.social.route.item.product.ProductItem;

import java.util.List;

public class BannerConfig {

    private boolean loadMainBanner; // 是否加载主入口

    private List<ProductItem> mainBannerList;

    private List<ProductItem> subBannerList; // 入口

    public boolean isLoadMainBanner() {
        return loadMainBanner;
    }

    public void setLoadMainBanner(boolean loadMainBanner) {
        this.loadMainBanner = loadMainBanner;
    }

    public List<ProductItem> getMainBannerList() {
        return mainBannerList;
    }

    public void setMainBannerList(List<ProductItem> mainBannerList) {
        this.mainBannerList = mainBannerList;
    }

    public List<ProductItem> getSubBannerList() {
        return subBannerList;
    }

    public void setSubBannerList(List<ProductItem> subBannerList) {
        this.subBannerList = subBannerList;
    }
}
