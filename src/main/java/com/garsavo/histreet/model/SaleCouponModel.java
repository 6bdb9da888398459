/*
 * Handles coupon requests for products and recommendations: a merchant's coupon list, the coupons
 * usable for an order calculation, claiming a coupon, and the first and later pages of recommended
 * coupons. Each method sends one asynchronous ApiService call and reports through the
 * RequestCallback held by BaseModel, under a string tag that identifies the request. Most results
 * go through handleResponse and handleFailure. Claiming reads the response itself so it can return
 * the coupon key and list position. loadSaleList is shared by the two recommended-list methods,
 * and loadProductSaleList backs the merchant list.
 */
package com.garsavo.histreet.model;

import android.text.TextUtils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.presenter3.ProductSaleModel;
import com.garsavo.histreet.presenter3.RecommendSaleModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.order.calc.CalculateRequest;
import com.talvirio.social.order.calc.CouponRequest;
import com.talvirio.social.coupon.CouponItemPage;
import com.talvirio.social.coupon.UserCouponPage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaleCouponModel extends BaseModel implements ProductSaleModel, RecommendSaleModel {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(SaleCouponModel.class, true);

    public SaleCouponModel(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void queryProductSaleList(String merchantKey, String recommendUserKey) {
        // The merchant list always asks for the same fixed page, buildPageParams(1, 20), and uses
        // one tag for both the header and the result.
        String headParam = getRequestHead("getProductSaleList");
        Map<String, String> requestMap = buildPageParams(1, 20);
        requestMap.put("key", merchantKey);
        // recommendUserKey is added only when ResourceUtils.isNotNullStr accepts it; merchantKey
        // is put in every time.
        if (ResourceUtils.isNotNullStr(recommendUserKey)) {
            requestMap.put("recommendUserKey", recommendUserKey);
        }

        loadProductSaleList(headParam, requestMap, "getProductSaleList");
    }

    @Override
    public void queryProductUseSaleList(CalculateRequest couponsQueryParam) {
        // The calculation request is posted as the body, and the result is reported under
        // "getProductRecommendUseSaleList".
        retrofitManager.getRequestResult(ApiService.class).postQueryPayUserSaleList(couponsQueryParam).enqueue(new Callback<ApiResponse<UserCouponPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserCouponPage>> call, Response<ApiResponse<UserCouponPage>> response) {
                handleResponse(response, "getProductRecommendUseSaleList");
            }

            @Override
            public void onFailure(Call<ApiResponse<UserCouponPage>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(), "getProductRecommendUseSaleList");
            }
        });
    }

    @Override
    public void postReceiveSale(final String key, String userKey, final int position) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "receiveableSale");
        } else {
            // The claim request is built from the coupon key. userKey is attached only when
            // TextUtils.isEmpty is false, that is, when it is neither null nor empty.
            CouponRequest couponsReceiveParam = new CouponRequest();
            couponsReceiveParam.setCouponsId(key);
            if (!TextUtils.isEmpty(userKey)) {
                couponsReceiveParam.setUserKey(userKey);
            }

            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.postReceiveSale(couponsReceiveParam).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    // Nothing is reported when no callback was supplied.
                    if (null != requestCallback) {
                        // The HTTP status is checked first, then the server's own success flag in
                        // the parsed body.
                        if (response.isSuccessful()) {
                            ApiResponse<String> iHiStreet = response.body();
                            if (iHiStreet.isSuccess()) {
                                // The success value echoes the coupon key and the caller's
                                // position with a true flag, so the receiver can tell which list
                                // entry was claimed.
                                ResponseStateBo responseStateBo = new ResponseStateBo(key, position, true);
                                requestCallback.onSuccess(responseStateBo, "receiveableSale");
                            } else {
                                String msg = iHiStreet.getMessage();
                                // A server failure with no usable message falls back to the
                                // no-network text, so the receiver gets that text instead of a
                                // blank.
                                if (ResourceUtils.isNullStr(msg)) {
                                    msg = ResourceUtils.getString(R.string.tip_not_network_error);
                                }

                                requestCallback.onFailed(msg, "receiveableSale");
                            }
                        } else {
                            // A non-2xx status is reported as, for example, "error code is 500".
                            requestCallback.onFailed("error code is " + String.valueOf(response.code()), "receiveableSale");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "receiveableSale");
                }
            });
        }
    }

    @Override
    public void initRecommendSaleList(String key) {
        LogUtils.d(logTag, "initRecommendSaleList", "key:" + key);
        // The first recommended page passes null page values, so the paging map is whatever
        // buildPageParams builds for nulls.
        loadSaleList(key, "initRecommendSaleList", null, null);
    }

    /**
     * Shared loader for recommended coupon lists. httpTag is both the result tag and the argument
     * to getRequestHead for the header.
     */
    private void loadSaleList(String key, final String httpTag, Integer pageSize, Integer pageCount) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);

            String headParam = getRequestHead(httpTag);
            // The coupon key is added after the paging entries, so it is sent with every page.
            Map<String, String> requestMap = buildPageParams(pageSize, pageCount);
            requestMap.put("key", key);
            iHiStreet.getArticleCoupons(headParam, requestMap).enqueue(new Callback<ApiResponse<CouponItemPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<CouponItemPage>> call, Response<ApiResponse<CouponItemPage>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<CouponItemPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }

    @Override
    public void getLoadNextRecommendSaleList(String key, int pageSize, int pageCount) {
        // Later pages pass the page values through and use "loadNextList" as both the header tag
        // and the result tag.
        loadSaleList(key, "loadNextList", pageSize, pageCount);
    }

    /**
     * The header and parameter map arrive already built by the caller, and httpTag is used on both
     * the response path and the failure path.
     */
    private void loadProductSaleList(String headParam, Map<String, String> requestMap, final String httpTag) {
        ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
        iHiStreet.getProductSaleList(headParam, requestMap).enqueue(new Callback<ApiResponse<CouponItemPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<CouponItemPage>> call, Response<ApiResponse<CouponItemPage>> response) {
                handleResponse(response, httpTag);
            }

            @Override
            public void onFailure(Call<ApiResponse<CouponItemPage>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(), httpTag);
            }
        });
    }
}
