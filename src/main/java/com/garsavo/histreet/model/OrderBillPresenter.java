/*
 * Sends the order and bill requests of OrderPresenter over Retrofit and reports each outcome to
 * the RequestCallback passed to the constructor, keyed by a string tag. Each method checks the
 * network first. When the device is offline and a callback is set, it reports the no-network
 * message under its tag and sends nothing. Otherwise it builds an ApiService from the inherited
 * retrofitManager and enqueues the call. The Retrofit response then goes to handleResponse, or the
 * failure message to handleFailure, with the same tag, so a listener can tell results apart only
 * by that tag. Only postCancelBill calls initRetrofit, and it selects the pay API base URL.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ActionResult;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter3.OrderPresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.goods.BillDetail;
import com.talvirio.social.goods.dto.OrderPage;
import com.talvirio.social.order.Order;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

public class OrderBillPresenter extends BaseModel implements OrderPresenter{

    public OrderBillPresenter(RequestCallback requestCallback) {
        super(requestCallback);
    }

    @Override
    public void queryOrderList(PageQuery pageBo) {
        String httpTag;
        // The page size picks the tag. For example, getPageSize() returning 1 gives
        // initOrderListData, while 2 or any other value gives loadNextOrderListData.
        if (pageBo.getPageSize()==1){
            httpTag = "initOrderListData";
        }else{
            httpTag = "loadNextOrderListData";
        }
        // The offline branch is taken only when requestCallback is non-null. With a null callback,
        // the request is sent even when no network is available.
        if (!isNetworkAvailable() && requestCallback != null) {
            requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            // Size goes in first and count second. The returned map must accept put, since the
            // list key is added to it under "entry".
            Map<String, String> param = buildPageParams(pageBo.getPageSize(), pageBo.getPageCount());
            param.put("entry",pageBo.getKey());
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<OrderPage>> call = apiService.getOrderList(param);
            final String tag = httpTag;
            call.enqueue(new Callback<ApiResponse<OrderPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<OrderPage>> call, Response<ApiResponse<OrderPage>> response) {
                    // The tag chosen above comes back with both outcomes, so a first-page result
                    // and a next-page result from this endpoint stay distinct.
                    handleResponse(response,tag);
                }

                @Override
                public void onFailure(Call<ApiResponse<OrderPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(),tag);
                }
            });
        }
    }

    /**
     * Fetches one order's details as a BillDetail body. The tag queryOrderDetails is fixed for
     * no-network, response and failure alike.
     */
    @Override
    public void queryOrderDetails(String orderKey) {
        if (!isNetworkAvailable() && requestCallback != null) {
            requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error),"queryOrderDetails");
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<BillDetail>> call = apiService.getOrderDetails(orderKey);
            call.enqueue(new Callback<ApiResponse<BillDetail>>() {
                @Override
                public void onResponse(Call<ApiResponse<BillDetail>> call, Response<ApiResponse<BillDetail>> response) {
                    handleResponse(response,"queryOrderDetails");
                }

                @Override
                public void onFailure(Call<ApiResponse<BillDetail>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(),"queryOrderDetails");
                }
            });
        }
    }

    /**
     * Reports under queryBillDetails, not under the method's own name, and the body type is Order.
     * Listeners must match that exact tag.
     */
    @Override
    public void queryBillKeyDetails(String billKey) {
        if (!isNetworkAvailable() && requestCallback != null) {
            requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error),"queryBillDetails");
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<Order>> call = apiService.getBillKeyDetails(billKey);
            call.enqueue(new Callback<ApiResponse<Order>>() {
                @Override
                public void onResponse(Call<ApiResponse<Order>> call, Response<ApiResponse<Order>> response) {
                    handleResponse(response,"queryBillDetails");
                }

                @Override
                public void onFailure(Call<ApiResponse<Order>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(),"queryBillDetails");
                }
            });
        }
    }

    @Override
    public void queryBillList(PageQuery pageBo) {
        String httpTag;
        // Uses the same first-page rule as queryOrderList, but with its own pair of tags: 1 gives
        // initBillListData, and anything else gives loadNextBillListData.
        if (pageBo.getPageSize()==1){
            httpTag = "initBillListData";
        }else{
            httpTag = "loadNextBillListData";
        }
        if (!isNetworkAvailable() && requestCallback != null) {
            requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            Map<String, String> param = buildPageParams(pageBo.getPageSize(), pageBo.getPageCount());
            param.put("entry",pageBo.getKey());
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            // The type is written out in full because the imported OrderPage is the goods.dto
            // class used by queryOrderList, while this endpoint returns the order.dto class of the
            // same simple name.
            Call<ApiResponse<com.talvirio.social.order.dto.OrderPage>> call = apiService.getBillList(param);
            final String tag = httpTag;
            call.enqueue(new Callback<ApiResponse<com.talvirio.social.order.dto.OrderPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<com.talvirio.social.order.dto.OrderPage>> call, Response<ApiResponse<com.talvirio.social.order.dto.OrderPage>> response) {
                    handleResponse(response,tag);
                }
                @Override
                public void onFailure(Call<ApiResponse<com.talvirio.social.order.dto.OrderPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(),tag);
                }
            });
        }
    }

    /**
     * The outcome arrives under submitGoodsReceipt, which differs from the method name, and
     * carries a String body.
     */
    @Override
    public void postGoodsReceipt(final String orderKey) {
        if (!isNetworkAvailable() && requestCallback != null) {
            requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error),"submitGoodsReceipt");
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<String>> call = apiService.postGoodsReceipt(orderKey);
            call.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response,"submitGoodsReceipt");
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(),"submitGoodsReceipt");
                }
            });
        }

    }

    @Override
    public void postCancelBill(String billKey, String reasonKey) {
        if (!isNetworkAvailable() && requestCallback != null) {
            requestCallback.onFailed(ResourceUtils.getString(R.string.tip_not_network_error),"delCancelBillHttpTag");
        } else {
            // Points retrofitManager at the pay API base URL before the service is built. The
            // other methods in this class never call initRetrofit, so they build their service
            // from whatever setup retrofitManager holds at the time.
            initRetrofit(UrlConstants.payApiBaseUrl);
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            // billKey and reasonKey are passed to delCancelBillKey in that order. The result is an
            // ActionResult reported under delCancelBillHttpTag.
            Call<ApiResponse<ActionResult>> call = apiService.delCancelBillKey(billKey,reasonKey);
            call.enqueue(new Callback<ApiResponse<ActionResult>>() {
                @Override
                public void onResponse(Call<ApiResponse<ActionResult>> call, Response<ApiResponse<ActionResult>> response) {
                    handleResponse(response,"delCancelBillHttpTag");
                }

                @Override
                public void onFailure(Call<ApiResponse<ActionResult>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(),"delCancelBillHttpTag");
                }
            });
        }
    }

}
