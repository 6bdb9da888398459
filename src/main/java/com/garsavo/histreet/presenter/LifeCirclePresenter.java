/*
 * Backs the life-circle screen. It forwards banner, user info, friend and nearby page, paging,
 * follow and like requests to a FriendPresenter2 model and routes each tagged reply to a
 * UserInfoView. Cached banners and articles are read synchronously from CacheDatabase instead of
 * through the model. Like and follow replies are cast to ResponseStateBo, and the view receives
 * the state and position they carry.
 */
package com.garsavo.histreet.presenter;

import com.talvirio.social.article.model.Article;
import com.talvirio.social.banner.Banner;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.model.FriendPresenter2;
import com.garsavo.histreet.presenter3.HomePagePresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.HomeContract;
import com.garsavo.histreet.views.contract.UserInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活圈
 */
public class LifeCirclePresenter implements RequestCallback, HomeContract{

    private UserInfoView view;

    private HomePagePresenter model;

    /**
     * Holds an empty list once the constructor has run.
     */
    private List<Article> cacheArticles;
    public LifeCirclePresenter(UserInfoView iLifeCircleView) {
        this.view = iLifeCircleView;
        // Passing this makes the presenter the model's callback.
        this.model = new FriendPresenter2(this);

        if (cacheArticles != null){
            cacheArticles.clear();
        }else {
            cacheArticles = new ArrayList<>();
        }
    }

    @Override
    public void initBanner() {
        model.initBanner();
    }

    @Override
    public void initUserInfo() {
        model.initUserInfo();
    }

    @Override
    public void initFriendPage() {
        model.initFriendPage();
    }

    @Override
    public void initNearbyPage() {
        model.initNearbyPage();
    }

    @Override
    public void appendAdapterPage(int pageSize, int pageCount, boolean isNeary) {
        // The page size, page count and isNeary flag go to the model unchanged.
        model.appendAdapterPage(pageSize, pageCount, isNeary);
    }

    @Override
    public void doFollow(String userKey, int position, boolean isFollow) {
        // A null userKey makes the call a no-op, with no request and no callback to the view.
        if (userKey != null) {
            model.doFollow(userKey, position, isFollow);
        }
    }

    @Override
    public void doLike(String msgKey, int position, boolean isLike) {
        // Likewise, a null msgKey means no like request and no reply.
        if (msgKey != null) {
            model.doLike(msgKey, position, isLike);
        }
    }

    @Override
    public List<Banner> getCacheLifeCircleViewPager() {
        // Reads the banners for model type 2 from the cache singleton; the micro-trip screen reads
        // type 1 from the same store.
        return CacheDatabase.getInstance().getBannerToModelType(2);
    }

    @Override
    public List<Article> getCacheArticle(int modelType) {
        // The caller picks the article model type to read.
        return CacheDatabase.getInstance().getCacheArticleDto(modelType);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {

        // Replies with null data or a null tag are dropped.
        if (data != null && requestHttpTag != null) {
            // The friend, hot and nearby first pages all call initAdapter, and both next-page tags
            // call appendDataToAdapter, so the view is not told which list the data belongs to.
            if ("initFriendPage".equals(requestHttpTag)) {
                view.initAdapter(data);
            } else if ("loadNextFriendPage".equals(requestHttpTag)) {
                view.appendDataToAdapter(data);
            }  else if ("initLifeCircleBannner".equals(requestHttpTag)) {
                view.initViewPagerAdapter(data);
            }   else if ("initUserInfo".equals(requestHttpTag)) {
                view.initUserInfo(data);
            }else if ("initHotLifeCirclePage".equals(requestHttpTag)) {
                view.initAdapter(data);
            }else if ("doLike".equals(requestHttpTag)) {
                // The cast assumes a ResponseStateBo; any other type throws ClassCastException
                // here.
                ResponseStateBo responseStateBo = (ResponseStateBo) data;
                view.updateLikeState(responseStateBo.isState(),responseStateBo.getPosition());
            }else if ("doFollow".equals(requestHttpTag)) {
                ResponseStateBo responseStateBo = (ResponseStateBo) data;
                view.updateFollwState(responseStateBo.isState(),responseStateBo.getPosition());
            }else if ("initNearbyPage".equals(requestHttpTag)) {
                view.initAdapter(data);
            }else if ("loadNextNearbyPage".equals(requestHttpTag)) {
                view.appendDataToAdapter(data);
            }
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        // Failure data is cast to String, so failures must be reported as text; null data or a
        // null tag skips the view.
        if (data != null && requestHttpTag != null){
            view.requestFailed(requestHttpTag, (String) data);
        }
    }
}
