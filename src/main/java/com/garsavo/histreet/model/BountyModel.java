/*
 * Sends the bounty requests: list pages, the total amount and receiving a bounty. Each call is
 * enqueued on the inherited apiService, and its outcome goes through handleResponse or
 * handleFailure under a fixed tag.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.order2.BountyAmount;
import com.talvirio.social.order2.OrderPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter3.BountyApi;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 赏金Model
 */
public class BountyModel extends BaseModel implements BountyApi {


    public BountyModel(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void getBountyList(PageQuery pageBo) {
        if (null != pageBo) {
            final String httpTag;
            // Page 1 is tagged as a fresh list and any other page as a load-more, so the presenter
            // can tell a replace from an append. Example: page size 2 is tagged
            // getLoadNextBountyList.
            if (pageBo.getPageSize() == 1) {
                httpTag = "getBountyList";

            } else {
                httpTag = "getLoadNextBountyList";
            }
            // Without network, the failure is reported under the tag just chosen and no call is
            // made.
            if (!isNetworkAvailable()) {
                handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
            } else {
                final String callTag = httpTag;
                // buildPageParams sends getPageSize as ppage and getPageCount as pnumber.
                Call<ApiResponse<OrderPage>> call = apiService.getBountyList(buildPageParams(Integer.valueOf(pageBo.getPageSize()), Integer.valueOf(pageBo.getPageCount())));
                call.enqueue(new Callback<ApiResponse<OrderPage>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<OrderPage>> call, Response<ApiResponse<OrderPage>> response) {
                        handleResponse(response, callTag);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<OrderPage>> call, Throwable t) {
                        // A failure with no message reaches handleFailure as null and is shown as
                        // the no-network text.
                        handleFailure(t.getMessage(), callTag);
                    }
                });
            }
        } else {
            // A null query cannot be paged, so the parameter error goes out under the first-page
            // tag.
            handleFailure(ResourceUtils.getString(R.string.tip_param_error), "getBountyList");
        }
    }

    @Override
    public void getBountyCount() {
        final String httpTag = "getBountyCount";
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);

        } else {
            Call<ApiResponse<BountyAmount>> call = apiService.getBountyCount();
            call.enqueue(new Callback<ApiResponse<BountyAmount>>() {
                @Override
                public void onResponse(Call<ApiResponse<BountyAmount>> call, Response<ApiResponse<BountyAmount>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<BountyAmount>> call, Throwable t) {
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }

    @Override
    public <T> void postReceiverBounty(T object) {
        final String httpTag = "postReceiverBounty";
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);

        } else {
            // object must be a String; any other type throws ClassCastException here, before any
            // request is built or sent.
            Call<ApiResponse<String>> call = apiService.postReceiverBounty((String) object);
            call.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }
}
