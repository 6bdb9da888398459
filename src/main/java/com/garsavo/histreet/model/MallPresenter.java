/*
 * Issues the mall module's requests: the mall home page, first and next pages of product lists,
 * product details, and a sale claim. Each is reported to the RequestCallback under a string tag
 * that tells the caller which request answered. Every public method checks connectivity before
 * sending, and when offline reports the no-network text through translateError rather than the
 * inherited handleFailure. The product list variants all funnel into requestSaleList, which turns
 * a PageQuery into query parameters; they differ only in the tag they pass. requestMallData can
 * also answer from CacheDatabase when useCache is set.
 */
package com.garsavo.histreet.model;

import com.alibaba.fastjson.JSON;
import com.talvirio.social.goods.ProductSummary;
import com.talvirio.social.nearmall.NearMallPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.bo.PagedResult;
import com.garsavo.histreet.bo.ProductDetailsBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.presenter3.MallModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 近街模块业务请求类
 */

public class MallPresenter extends BaseModel implements MallModel {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(MallPresenter.class, true);

    /**
     * When true, requestMallData first tries the cached NearMallPage and goes to the network only
     * if the cache returns null; it starts false, so by default every call goes to the network.
     */
    private boolean useCache = false;

    public MallPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void requestMallData() {
        if(useCache){
            // 拿数据
            NearMallPage bizoneListDto = CacheDatabase.getInstance().getBizoneListDto();
            LogUtils.d(logTag, "requestMallData", "bizoneListDto:"+ JSON.toJSONString(bizoneListDto));
            if(null != bizoneListDto){
                // 缓存取数据成功，直接返回
                requestCallback.onSuccess(bizoneListDto, "requestMallData");
                // Returning here skips the network request entirely, so a cache hit never triggers
                // a refresh.
                return;
            }
        }

        if (!isNetworkAvailable()){
            translateError("requestMallData");
        }else {
            // The request head is derived from the tag by the inherited getRequestHead and sent
            // with the call.
            final String requestHead = getRequestHead("requestMallData");
            retrofitManager.getRequestResult(ApiService.class)
                    .requestMallData(requestHead)
                    .enqueue(new Callback<ApiResponse<NearMallPage>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<NearMallPage>> call, Response<ApiResponse<NearMallPage>> response) {
                            handleResponse(response, "requestMallData");
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<NearMallPage>> call, Throwable t) {
                            t.printStackTrace();
                            handleFailure(t.getMessage(), "requestMallData");
                        }
                    });
        }
    }

    /**
     * Reports the no-network message straight to requestCallback with the given tag, skipping the
     * report when no callback is set, and logs the tag either way.
     */
    private void translateError(String httpTag){
        if(requestCallback != null){
            requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        }
        LogUtils.d(logTag, "handlerNetworkError", ",requestHttpTag:" + httpTag);
    }

    @Override
    public void requestInitData(PageQuery pageBo) {
        // Type 1 selects the merchant product tag; any other type, for example 2, yields
        // "initSaleListData". The endpoint is the same either way, so only the tag differs.
        String httpTag = pageBo.getType() == 1?
                "initMerchantProductListData":
                "initSaleListData";
        if (!isNetworkAvailable()){
            translateError(httpTag);
        } else {
            requestSaleList(pageBo, httpTag);
        }

    }

    @Override
    public void requestLoadNextData(PageQuery pageBo) {
        // Same type rule as requestInitData, but with the load-next tag names.
        String httpTag = pageBo.getType() == 1?
                "loadNextMerchantProductListData":
                "loadNextSaleListData";
        if (!isNetworkAvailable()){
            translateError(httpTag);
        } else {
            requestSaleList(pageBo, httpTag);
        }
    }

    private void requestSaleList(PageQuery pageBo, String httpTag){
        // Paging comes from buildPageParams. The optional filters are added only when present, so
        // an absent key, category or concentrate size is left out of the query rather than sent
        // empty.
        Map<String, String> reqeustMap = buildPageParams(pageBo.getPageSize(), pageBo.getPageCount());
        if (!ResourceUtils.isNullStr(pageBo.getKey())){
            reqeustMap.put("key", pageBo.getKey());
        }
        // The PageQuery's ext field is sent under the name categoryKey.
        if(ResourceUtils.isNotNullStr(pageBo.getExt())){
            reqeustMap.put("categoryKey", pageBo.getExt());
        }
        if(pageBo.getConcentrateSize() != null){
            reqeustMap.put("concentrateSize", pageBo.getConcentrateSize().toString());
        }
        // isConcentrated is always sent, as "true" or "false".
        reqeustMap.put("isConcentrated", String.valueOf(pageBo.isConcentrated()));

        final String requestHead = getRequestHead(httpTag);
        retrofitManager.getRequestResult(ApiService.class)
                .getSaleListData(requestHead, reqeustMap)
                .enqueue(new Callback<ApiResponse<PagedResult>>() {

                    @Override
                    public void onResponse(Call<ApiResponse<PagedResult>> call, Response<ApiResponse<PagedResult>> response) {
                        MallPresenter.this.handleResponse(response, httpTag);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<PagedResult>> call, Throwable t) {
                        t.printStackTrace();
                        MallPresenter.this.handleFailure(t.getMessage(), httpTag);
                    }
                });
    }

    @Override
    public <T> void requestSaleDetails(T requestParam) {
        if (!isNetworkAvailable()){
            translateError("requestSaleDetailsData");
        } else {
            // The generic parameter is cast without a check: callers must pass a ProductDetailsBo,
            // or the cast throws ClassCastException here, after the connectivity check.
            ProductDetailsBo requestProductDetailsBo = ((ProductDetailsBo) requestParam);
            String recommendUserKey = requestProductDetailsBo.getRecommendUserKey();
            // A recommender key that ResourceUtils.isNullStr rejects is replaced by an empty
            // string before sending.
            if(ResourceUtils.isNullStr(recommendUserKey)){
                recommendUserKey = "";
            }
            retrofitManager.getRequestResult(ApiService.class)
                    .getSaleDetailsData(requestProductDetailsBo.getProductKey(), recommendUserKey)
                    .enqueue(new Callback<ApiResponse<ProductSummary>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<ProductSummary>> call, Response<ApiResponse<ProductSummary>> response) {
                            handleResponse(response, "requestSaleDetailsData");
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<ProductSummary>> call, Throwable t) {
                            t.printStackTrace();
                            handleFailure(t.getMessage(), "requestSaleDetailsData");
                        }
                    });
        }
    }

    @Override
    public <T> void requestReceiverSale(T requestParam) {
        if (!isNetworkAvailable()){
            translateError("requestReceiverSaleData");
        } else {
            // requestParam must be a String; it is cast and passed as the only argument to
            // getReceiverSale.
            retrofitManager.getRequestResult(ApiService.class)
                    .getReceiverSale((String) requestParam)
                    .enqueue(new Callback<ApiResponse<String>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                            handleResponse(response, "requestReceiverSaleData");
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                            t.printStackTrace();
                            handleFailure(t.getMessage(), "requestReceiverSaleData");
                        }
                    });
        }
    }


    @Override
    public <T> void requestArticleRecommendProductList(PageQuery pageBo) {
        if (!isNetworkAvailable()){
            translateError("queryArticleRecommendProductListTag");
        } else {
            // The tag is picked by page size: with pageSize 1 the query tag is used, and with any
            // other size, say 10, the load-next tag. Offline, the query tag is reported whatever
            // the size.
            requestSaleList(pageBo, pageBo.getPageSize() == 1 ?
                    "queryArticleRecommendProductListTag":
                    "queryLoadNextArticleRecommendProductListTag");
        }

    }

    @Override
    public <T> void requestUserRecommendProductList(PageQuery pageBo) {
        if (!isNetworkAvailable()){
            translateError("queryUserRecommendProductListTag");
        } else {
            // Same page size rule as requestArticleRecommendProductList, with the user recommend
            // tags.
            requestSaleList(pageBo, pageBo.getPageSize() == 1 ?
                    "queryUserRecommendProductListTag":
                    "queryLoadNextUserRecommendProductListTag");
        }
    }
}
