/*
 * Serves two contracts from one presenter. Coupon receipt and recommended sale paging go through a
 * RecommendSaleModel, and product sale queries go through a ProductSaleModel; both are
 * SaleCouponModel instances. Each model is created with this object as its callback, so all
 * results funnel into dispatchResult, which picks a ProductSaleView method by tag. Every failure
 * is handed to the view as a string.
 */
package com.garsavo.histreet.presenter;

import com.talvirio.social.order.calc.CalculateRequest;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.model.SaleCouponModel;
import com.garsavo.histreet.presenter3.ProductSaleModel;
import com.garsavo.histreet.presenter3.RecommendSaleModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.ProductSaleContract;
import com.garsavo.histreet.presenter2.ReceiveSaleContract;
import com.common.lib.util.LogUtils;
import com.common.lib.util.LogUtils.LogTag;
import com.garsavo.histreet.views.contract.ProductSaleView;

/**
 * <p/>
 * 功能描述: 推荐购买P
 */
public class RecommendSalePresenterImpl implements RequestCallback, ReceiveSaleContract, ProductSaleContract {
    private static final LogTag logTag = LogUtils.getLogTag(RecommendSalePresenterImpl.class, true);

    private ProductSaleView recommendSaleView;
    private RecommendSaleModel recommendSaleModel;
    private ProductSaleModel productSaleModel;

    public RecommendSalePresenterImpl(ProductSaleView iRecommendSaleView) {
        this.recommendSaleView = iRecommendSaleView;
        // Two separate SaleCouponModel instances are created, one per interface. Both report back
        // here, so only the tag tells their results apart.
        recommendSaleModel = new SaleCouponModel(this);
        productSaleModel = new SaleCouponModel(this);
    }

    @Override
    public void postReceiveSale(String key, String userKey, int position) {
        recommendSaleModel.postReceiveSale(key, userKey, position);
    }

    @Override
    public void initPage(String key) {
        recommendSaleModel.initRecommendSaleList(key);
        LogUtils.d(logTag, "initPage", "key:" + key);
    }

    @Override
    public void loadNextData(String key, int pageSize, int pageCount) {
        recommendSaleModel.getLoadNextRecommendSaleList(key, pageSize, pageCount);
    }

    @Override
    public void queryProductSaleList(String productKey,String recommendUserKey) {
        productSaleModel.queryProductSaleList(productKey,recommendUserKey);
    }

    @Override
    public void queryProductUseSaleList(CalculateRequest couponsQueryParam) {
        productSaleModel.queryProductUseSaleList(couponsQueryParam);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        dispatchResult(cls, requestHttpTag);
    }

    private <T> void dispatchResult(T cls, String requestHttpTag) {
        // A receiveableSale result must be a ResponseStateBo for the cast. The other tags pass
        // their payload on untyped, and unknown tags are ignored.
        if ("loadNextList".equals(requestHttpTag)) {
            recommendSaleView.appendRecyclerAdapter(cls);
        } else if ("initRecommendSaleList".equals(requestHttpTag)) {
            recommendSaleView.initPage(cls);
        } else if ("receiveableSale".equals(requestHttpTag)) {
            recommendSaleView.receiveSaleResult((ResponseStateBo) cls);
        } else if("getProductSaleList".equals(requestHttpTag)){
            recommendSaleView.setProductSaleList(cls);
        } else if("getProductRecommendUseSaleList".equals(requestHttpTag)){
            recommendSaleView.setRecommendUseProductSaleList(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        // The cast requires the failure payload to be a String or null.
        recommendSaleView.requestErro((String) cls);
    }

}
