/*
 * Backs the micro-trip screen. List paging, tag, banner, like and follow requests go to the
 * model-package class of the same name, and tagged replies come back to the MicroTripView. Cached
 * banners, tags and articles are read straight from CacheDatabase, using model type 1 for both
 * banners and articles. Like and follow replies are unpacked from ResponseStateBo into a state and
 * a position.
 */
package com.garsavo.histreet.presenter;

import com.talvirio.social.article.model.Article;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.tag.TagGroupList;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.presenter3.IMicroTripModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.MicroTripContract;
import com.garsavo.histreet.views.contract.MicroTripView;

import java.util.List;

/**
 * 微游记
 */
public class MicroTripPresenter implements RequestCallback, MicroTripContract {

    private MicroTripView view;

    private IMicroTripModel model;


    public MicroTripPresenter(MicroTripView iMicroTripView) {
        this.view = iMicroTripView;
        // The name is fully qualified because this class and the model share a simple name;
        // passing this makes the presenter the callback.
        this.model = new com.garsavo.histreet.model.MicroTripPresenter(this);
    }

    @Override
    public void getMicroTrip(int pageSize, int pageCount) {
        // The page size and page count go to the model unchanged.
        model.getMicroTrip(pageSize,pageCount);
    }

    @Override
    public void getMicroTripTag() {
        model.getMicroTripTag();
    }

    @Override
    public void getMicroTripViewPager() {
        model.getMicroTripViewPager();
    }

    @Override
    public void doLike(String microTripKey, boolean isLike,int position) {
        model.doLike(microTripKey, isLike,position);
    }

    @Override
    public void doFollow(String userKey,boolean isFollow, int position) {
        model.doFollow(userKey,isFollow,position);
    }

    @Override
    public List<Banner> getCacheMicroTripViewPager() {
        // Type 1 here, versus type 2 on the life-circle screen, selects which cached banners come
        // back.
        return CacheDatabase.getInstance().getBannerToModelType(1);
    }

    @Override
    public TagGroupList getCacheMicroTripTag() {
        return CacheDatabase.getInstance().getTagPromotionsGroupDto();
    }

    @Override
    public List<Article> getCacheMicroTrip() {
        // Articles are read for model type 1, the same type used for the banners above.
        return CacheDatabase.getInstance().getCacheArticleDto(1);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // There is no null check, so a null or non-ResponseStateBo reply under doFollow or doLike
        // fails at the cast or the getter call.
        if ("doFollow".equals(requestHttpTag)){
            ResponseStateBo responseStateBo = (ResponseStateBo) data;
            view.updateFollwState(responseStateBo.isState(),responseStateBo.getPosition());
        }else if ("doLike".equals(requestHttpTag)){
            ResponseStateBo responseStateBo = (ResponseStateBo) data;
            view.updateLikeState(responseStateBo.isState(),responseStateBo.getPosition());
        }
        else if ("getMicroTrip".equals(requestHttpTag)){
            // The first page goes to initPage and later pages are appended to the recycler
            // adapter; unmatched tags are ignored.
            view.initPage(data);
        }else if ("loadNextMicroTrip".equals(requestHttpTag)){
            view.appendRecyclerAdapter(data);
        }else  if ("getMicroTripTag".equals(requestHttpTag)){
            view.initMicroTripTag(data);
        }  else  if ("getMicroTripViewPager".equals(requestHttpTag)){
            view.initViewPagerAdapter(data);
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        // Failure data is passed to the view unchanged.
        view.requestErro(data);
    }

}
