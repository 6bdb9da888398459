/*
 * Fetches shop-side listings: mall data, category names, the merchants in a category and the
 * products in a category. Each one is a single asynchronous ApiService call, and its result goes
 * to BaseModel's handleResponse or handleFailure with a string tag. The tag is the only way the
 * shared RequestCallback can tell which request finished, so the paged requests derive it from the
 * page value: the first page gets an "init" tag and later pages get a "loadNext" tag. Without a
 * network the request is skipped, and translateError reports the no-network message under the
 * request's init tag.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.paging.PageResult;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.presenter3.ProductCategoryModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.nearmall.NearMallPage;
import com.talvirio.social.shop.list.CategoryPage;
import com.talvirio.social.shop.list.ShopPage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallCategoryModel extends BaseModel implements ProductCategoryModel {

    public MallCategoryModel(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public <T> void requestMall(T requestData) {
        if (!isNetworkAvailable()) {
            translateError("requestMallData");
        } else {
            // The header is built from the same tag that the result is reported under.
            String requestHead = getRequestHead("requestMallData");
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.requestMallData(requestHead).enqueue(new Callback<ApiResponse<NearMallPage>>() {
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
     * Reports the no-network message straight to requestCallback rather than through
     * handleFailure, and does nothing when no callback was supplied.
     */
    private void translateError(final String httpTag) {
        if (null != requestCallback) {
            requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        }
    }

    @Override
    public <T> void requestCategoryList(T requestData) {
        if (!isNetworkAvailable()) {
            translateError("initCategoryNameData");
        } else {
            // requestData must be a PageQuery; only its key is sent for this request.
            PageQuery pageBo = (PageQuery) requestData;

            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.getCategoryNameList(pageBo.getKey()).enqueue(new Callback<ApiResponse<CategoryPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<CategoryPage>> call, Response<ApiResponse<CategoryPage>> response) {
                    handleResponse(response, "initCategoryNameData");
                }

                @Override
                public void onFailure(Call<ApiResponse<CategoryPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "initCategoryNameData");
                }
            });
        }
    }

    @Override
    public <T> void requestCategoryMerchantList(T requestData) {
        if (!isNetworkAvailable()) {
            // No-network failures always use the init tag, even when a later page was requested,
            // so a later-page request with no network is reported as a first-page failure.
            translateError("initCategoryMerchantData");
        } else {
            PageQuery pageBo = (PageQuery) requestData;

            Map<String, String> requestMap = buildPageParams(pageBo.getPageSize(), pageBo.getPageCount());
            // Only a page value of exactly 1 counts as the first page: 1 gives
            // "initCategoryMerchantData", while 2, and also 0, give
            // "loadNextCategoryMerchantData".
            final String httpTag = pageBo.getPageSize() == 1 ? "initCategoryMerchantData" : "loadNextCategoryMerchantData";

            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // Besides the paging map, the PageQuery key and ext are passed as separate arguments.
            iHiStreet.getCategoryMerchantList(pageBo.getKey(), pageBo.getExt(), requestMap).enqueue(new Callback<ApiResponse<ShopPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<ShopPage>> call, Response<ApiResponse<ShopPage>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<ShopPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }

    @Override
    public <T> void requestCategoryProductList(T requestData) {
        if (!isNetworkAvailable()) {
            translateError("initCategoryProductData");
        } else {
            PageQuery pageBo = (PageQuery) requestData;

            Map<String, String> requestMap = buildPageParams(pageBo.getPageSize(), pageBo.getPageCount());
            // The key is added only when ResourceUtils.isNullStr rejects it. A missing key leaves
            // the map with just the paging entries and isConcentrated.
            if (!ResourceUtils.isNullStr(pageBo.getKey())) {
                requestMap.put("key", pageBo.getKey());
            }
            // isConcentrated is always sent, as the text "true" or "false".
            requestMap.put("isConcentrated", String.valueOf(pageBo.isConcentrated()));

            final String httpTag = pageBo.getPageSize() == 1 ? "initCategoryProductData" : "loadNextCategoryProductData";
            // Unlike the merchant list, the header here depends on the page: first pages and later
            // pages build it from different tags.
            String requestHead = getRequestHead(httpTag);

            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.getCategoryProductList(requestHead, requestMap).enqueue(new Callback<ApiResponse<PageResult>>() {
                @Override
                public void onResponse(Call<ApiResponse<PageResult>> call, Response<ApiResponse<PageResult>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<PageResult>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }
}
