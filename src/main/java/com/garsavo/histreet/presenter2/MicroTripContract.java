/*
 * Micro-trip screen contract with three network loads: the pager, a paged list and the tag groups.
 * It also has like and follow toggles for a row. Three getters return the cached pager banners,
 * articles and tag groups synchronously, so the screen can show them before a load finishes.
 */
package com.garsavo.histreet.presenter2;

import com.talvirio.social.article.model.Article;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.tag.TagGroupList;

import java.util.List;

public interface MicroTripContract {
    //获取ViewPager
    void getMicroTripViewPager();
    //获取微游列表
    void getMicroTrip(int positon, int pageCount);
    //获取微游分类列表
    void getMicroTripTag();
    //点赞
    void doLike(String articleKey, boolean isLike, int position) ;
    //关注
    void doFollow(String userCode, boolean isFollowed, int position);

    //获取缓存ViewPager数据
    List<Banner> getCacheMicroTripViewPager();
    List<Article> getCacheMicroTrip();
    TagGroupList getCacheMicroTripTag();
}
