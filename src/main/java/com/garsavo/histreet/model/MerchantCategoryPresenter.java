/*
 * Requests the merchant category name list and reports the reply or failure to a RequestCallback
 * under the tag getMerchantCategory. The request argument is generic in the signature, but it is
 * cast to PageQuery and only its key is sent.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.shop.list.CategoryPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter3.IMerchantCategoryModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商家类型
 */
public class MerchantCategoryPresenter extends BaseModel implements IMerchantCategoryModel {
    public MerchantCategoryPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    /**
     * Precondition: the request must be a PageQuery. Any other type throws ClassCastException at
     * the cast once the network check passes. Without a network the cast is never reached.
     */
    @Override
    public <T> void getMerchantCategoryList(T request) {
        String getMerchantCategory = "getMerchantCategory";
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), getMerchantCategory);
        } else {
            PageQuery pageBo = (PageQuery) request;
            ApiService requestResult = retrofitManager.getRequestResult(ApiService.class);
            // Only the key reaches the endpoint; no other PageQuery field is sent.
            Call<ApiResponse<CategoryPage>> merchantCategoryNameList = requestResult.getMerchantCategoryNameList(pageBo.getKey());
            merchantCategoryNameList.enqueue(new Callback<ApiResponse<CategoryPage>>() {
                @Override
                public void onResponse(
                        Call<ApiResponse<CategoryPage>> call, Response<ApiResponse<CategoryPage>> response) {
                    // HTTP replies of any status go to handleResponse. onFailure covers only
                    // errors where no reply was read.
                    handleResponse(response, getMerchantCategory);
                }

                @Override
                public void onFailure(Call<ApiResponse<CategoryPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), getMerchantCategory);
                }
            });
        }
    }
}
