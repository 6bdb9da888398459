/*
 * Covers the mall screens by forwarding mall, sale list, sale detail, coupon receipt and
 * recommended product requests to a MallPresenter model. Successful results are routed to a
 * SaleDetailsView by tag. Two results are also written to the shared CacheDatabase: the mall page
 * before it is shown, and the first sale list page after it is shown. Several tags share one view
 * handler. As a result, article-recommended, user-recommended and merchant product lists reuse the
 * same first-page and next-page display as the sale list.
 */
package com.garsavo.histreet.presenter;

import com.talvirio.social.nearmall.NearMallPage;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.bo.PagedResult;
import com.garsavo.histreet.bo.ProductDetailsBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.model.MallPresenter;
import com.garsavo.histreet.presenter3.MallModel;
import com.garsavo.histreet.presenter2.MallContract;
import com.common.lib.util.LogUtils;
import com.common.lib.util.LogUtils.LogTag;
import com.garsavo.histreet.views.contract.BaseView;
import com.garsavo.histreet.views.contract.SaleDetailsView;

/**
 * <p/>
 * 功能描述: 商城数据获取,其中包括商城数据和商品列表
 */
public class MallPresenterImpl extends BasePresenter implements MallContract {
    private static final LogTag logTag = LogUtils.getLogTag(MallPresenterImpl.class,true);

    private SaleDetailsView mallView;
    private MallModel mallModel;


    /**
     * Any BaseView is accepted by type, but it is cast to SaleDetailsView at once, so a view of
     * another type throws ClassCastException here. The superclass also receives the same view.
     */
    public <T extends BaseView> MallPresenterImpl(T view) {
        super(view);
        this.mallView = (SaleDetailsView) view;
        mallModel = new MallPresenter(this);
    }

    @Override
    public void requestMallData() {
        mallModel.requestMallData();
    }

    @Override
    public void requestInitData(PageQuery pageBo) {
        mallModel.requestInitData(pageBo);
    }

    @Override
    public void requestLoadNextData(PageQuery requestParam) {
        mallModel.requestLoadNextData(requestParam);
    }

    @Override
    public <T> void requestSaleDetails(ProductDetailsBo requestParam) {
        mallModel.requestSaleDetails(requestParam);
    }

    @Override
    public <T> void requestReceiverSale(T requestParam) {
        mallModel.requestReceiverSale(requestParam);
    }

    @Override
    public <T> void requestArticleRecommendProductList(PageQuery pageBo) {
        mallModel.requestArticleRecommendProductList(pageBo);
    }

    @Override
    public <T> void requestUserRecommendProductList(PageQuery pageBo) {
        mallModel.requestUserRecommendProductList(pageBo);
    }

    @Override
    public <T> void onSuccess(T result, String requestHttpTag) {
        // equals is called on the tag itself, so a null tag would throw. A requestMallData result
        // must be a NearMallPage for the cache cast.
        if(requestHttpTag.equals("requestMallData")){
            CacheDatabase.getInstance().insertMallListDto((NearMallPage) result);
            mallView.initMall(result);
        }else if(requestHttpTag.equals("initSaleListData") || requestHttpTag.equals("queryArticleRecommendProductListTag") || requestHttpTag.equals("queryUserRecommendProductListTag") || requestHttpTag.equals("initMerchantProductListData")){
            mallView.initPage(result);
            // Only the plain sale list's first page is cached, and it must be a PagedResult. The
            // recommended and merchant lists are shown but not stored.
            if(requestHttpTag.equals("initSaleListData")){
                CacheDatabase.getInstance().insertSaleList((PagedResult) result);
            }
        }else if(requestHttpTag.equals("loadNextSaleListData") || requestHttpTag.equals("queryLoadNextArticleRecommendProductListTag") || requestHttpTag.equals("queryLoadNextUserRecommendProductListTag") || requestHttpTag.equals("loadNextMerchantProductListData")){
            mallView.loadNextData(result);
        }else if(requestHttpTag.equals("requestSaleDetailsData")){
            mallView.showSaleDetails(result);
        }else if(requestHttpTag.equals("requestReceiverSaleData")){
            mallView.receiverSaleState(result);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        // The payload is cast to String for both the log and the view, so a failure must carry a
        // String or null.
        LogUtils.d(logTag,"onFailed","errMsg : "+(String) cls);
        mallView.requestErro((String) cls);
    }
}
