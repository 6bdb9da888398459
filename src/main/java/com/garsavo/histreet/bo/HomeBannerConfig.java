/*
 * Layout flags for the home page banners: whether the head shows the main entry and the block
 * entry, whether the banners sit adjacent, and a module count. The booleans start false and
 * moduleCount starts at 0 until set.
 */
package com.garsavo.histreet.bo;

public class HomeBannerConfig {

    private boolean headMainBanner; // 是否加载主入口

    private boolean headSubBanner; // 区块入口

    private boolean bannerAdjacent; // 是否相邻

    private int moduleCount;

    public boolean isHeadMainBanner() {
        return headMainBanner;
    }

    public void setHeadMainBanner(boolean headMainBanner) {
        this.headMainBanner = headMainBanner;
    }

    public boolean isHeadSubBanner() {
        return headSubBanner;
    }

    public void setHeadSubBanner(boolean headSubBanner) {
        this.headSubBanner = headSubBanner;
    }

    public boolean isBannerAdjacent() {
        return bannerAdjacent;
    }

    public void setBannerAdjacent(boolean bannerAdjacent) {
        this.bannerAdjacent = bannerAdjacent;
    }

    public int getModuleCount() {
        return moduleCount;
    }

    public void setModuleCount(int moduleCount) {
        this.moduleCount = moduleCount;
    }
}
