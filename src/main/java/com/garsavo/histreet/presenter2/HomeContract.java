/*
 * Home feed requests: nearby and friend pages, paging, user info, banners, and like or follow
 * toggles for a row. Two getters return cached articles (by an int key) and life-circle banners
 * directly rather than through a request.
 */
package com.garsavo.histreet.presenter2;

import com.talvirio.social.article.model.Article;
import com.talvirio.social.banner.Banner;

import java.util.List;

/**
 * Function:实现首页请求契约接口类
 */
public interface HomeContract {

    void initNearbyPage();

    void initFriendPage();

    //加载更多首页数据
    void appendAdapterPage(int idx, int length, boolean isSelect);

    void initUserInfo();

    void initBanner();

    void doLike(String articleKey,int position, boolean likeState);

    void doFollow(String userKey,int position, boolean isFollow);

    List<Article> getCacheArticle(int key);

    List<Banner> getCacheLifeCircleViewPager();
}
