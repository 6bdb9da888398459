/*
 * Loads the user's coupon list page by page, and the details of a single coupon, reporting each
 * result to the RequestCallback by tag. initSaleList and loadNextSaleList both go through
 * requestUserSaleList, which checks connectivity, builds paging parameters and forwards the
 * caller's string arguments unchanged to getUsersCouponsList. The two differ only in paging values
 * and tag. getSaleDetails picks one of two endpoints by the isCardSale flag. Offline, every method
 * reports the no-network text through handleFailure with its tag and sends nothing.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.coupon.CouponDetail;
import com.talvirio.social.coupon.CouponRecord;
import com.talvirio.social.coupon.UserCouponPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.SaleListModel;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSalePresenter extends BaseModel implements SaleListModel {

    public UserSalePresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void initSaleList(String... param) {
        // The first page passes null for both paging values, which the boxed Integer parameters
        // allow; the varargs array is forwarded as is.
        requestUserSaleList("initUserSaleList", null, null, param);
    }

    @Override
    public void getSaleDetails(String saleKey, boolean isCardSale) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "getUserSaleDetails");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // isCardSale true queries getUsersCouponsDetails for a CouponRecord, and false queries
            // getSaleDetails for a CouponDetail. Both report under "getUserSaleDetails", so the
            // tag alone does not say which endpoint answered.
            if(isCardSale){
                iHiStreet.getUsersCouponsDetails(saleKey)
                        .enqueue(new Callback<ApiResponse<CouponRecord>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<CouponRecord>> call, Response<ApiResponse<CouponRecord>> response) {
                                handleResponse(response, "getUserSaleDetails");
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<CouponRecord>> call, Throwable t) {
                                t.printStackTrace();
                                handleFailure(t.getMessage(), "getUserSaleDetails");
                            }
                        });
            }else{
                iHiStreet.getSaleDetails(saleKey)
                        .enqueue(new Callback<ApiResponse<CouponDetail>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<CouponDetail>> call, Response<ApiResponse<CouponDetail>> response) {
                                handleResponse(response, "getUserSaleDetails");
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<CouponDetail>> call, Throwable t) {
                                t.printStackTrace();
                                handleFailure(t.getMessage(), "getUserSaleDetails");
                            }
                        });
            }

        }
    }

    @Override
    public void loadNextSaleList(int pageSize, int pageCount, String... param) {
        // pageSize and pageCount are autoboxed, and the tag "loadNextUserSaleList" lets the caller
        // tell this reply from the first page's.
        requestUserSaleList("loadNextUserSaleList", pageSize, pageCount, param);
    }

    private void requestUserSaleList(final String httpTag,
                                     Integer pageSize,
                                     Integer pageCount,
                                     String ... param){
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // param is passed on as the String array Java builds for the varargs, which is empty
            // when the caller gave no extra arguments.
            iHiStreet.getUsersCouponsList(buildPageParams(pageSize, pageCount), param)
                    .enqueue(new Callback<ApiResponse<UserCouponPage>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<UserCouponPage>> call, Response<ApiResponse<UserCouponPage>> response) {
                            handleResponse(response, httpTag);
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<UserCouponPage>> call, Throwable t) {
                            t.printStackTrace();
                            handleFailure(t.getMessage(), httpTag);
                        }
                    });
        }
    }
}
