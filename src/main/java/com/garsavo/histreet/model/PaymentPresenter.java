/*
 * Creates payment orders and requests order price calculations against the payment API, reporting
 * through the BaseModel callback under fixed tags. Both calls check connectivity first and report
 * a no-network failure without sending anything. createOrder serializes its argument to JSON and
 * passes it through AppHelper's encodeData before posting. calculationsOrder posts its
 * DiscountInfo argument directly.
 */
package com.garsavo.histreet.model;

import com.alibaba.fastjson.JSON;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.checkout.CalculationResult;
import com.garsavo.histreet.checkout.DiscountInfo;
import com.garsavo.histreet.checkout.OrderRequest;
import com.garsavo.histreet.checkout.OrderResult;
import com.garsavo.histreet.presenter3.OrderService;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPresenter extends BaseModel implements OrderService {

    public PaymentPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
        // Runs in the constructor, so the payment base URL is set up before either request method
        // builds its ApiService.
        initRetrofit(UrlConstants.payApiBaseUrl);
    }

    @Override
    public <T> void createOrder(T paramT) {

        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error),"createPayOrderTag");
            return;
        }

        // The cast requires an OrderRequest; any other type throws ClassCastException here, before
        // a request is made.
        OrderRequest orderRequestDto = (OrderRequest) paramT;
        String createOrderRequest = JSON.toJSONString(orderRequestDto);
        // The server receives the encoded string, not the plain JSON.
        createOrderRequest = AppHelper.getInstance().encodeData(createOrderRequest);
        retrofitManager.getRequestResult(ApiService.class).postCreateOrder(createOrderRequest).enqueue(new Callback<ApiResponse<OrderResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderResult>> call, Response<ApiResponse<OrderResult>> response) {
                handleResponse(response,"createPayOrderTag");
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderResult>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(),"createPayOrderTag");
            }
        });

    }

    @Override
    public <T> void calculationsOrder(T paramT ) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error),"calculationsOrderPriceTag");
            return;
        }

        // A null or non-DiscountInfo argument returns with no callback at all, while a missing
        // network still reports a failure because that check runs first.
        if(paramT == null || !(paramT instanceof DiscountInfo)){
            return;
        }

        DiscountInfo responseDto = (DiscountInfo) paramT;
        retrofitManager.getRequestResult(ApiService.class).postCalculations(responseDto).enqueue(new Callback<ApiResponse<CalculationResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<CalculationResult>> call, Response<ApiResponse<CalculationResult>> response) {
                handleResponse(response,"calculationsOrderPriceTag");
            }

            @Override
            public void onFailure(Call<ApiResponse<CalculationResult>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(),"calculationsOrderPriceTag");
            }
        });
    }
}
