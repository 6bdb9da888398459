/*
 * Runs the payment steps of PayModel as Retrofit calls: signing an order, retrying a payment and
 * querying the payment result. Each step's outcome reaches handleResponse or handleFailure under a
 * fixed tag for that step. All three methods share the inherited retrofitManager, and each sets
 * its base URL right before building the ApiService. Offline checks report through handleFailure
 * directly, without testing whether a callback is set.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.PayModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayPresenter extends BaseModel implements PayModel {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(PayPresenter.class, true);

    public PayPresenter(RequestCallback requestCallback) {
        super(requestCallback);
        // queryPayState switches to apiBaseUrl, so pay and retryPay set the pay API base URL
        // again themselves before fetching the service.
        initRetrofit(UrlConstants.payApiBaseUrl);
    }



    /**
     * The generic argument is cast to String at the call. Any other type throws ClassCastException
     * on the caller's thread before anything is sent, while null passes the cast.
     */
    @Override
    public <T> void pay(T orderInfoObj) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "paySignTag");
        } else {
            initRetrofit(UrlConstants.payApiBaseUrl);
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            // The order info string itself is the request argument, and the signed result comes
            // back as a String body under paySignTag.
            Call<ApiResponse<String>> call = apiService.postPaySign((String) orderInfoObj);
            call.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, "paySignTag");
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "paySignTag");
                }
            });
        }

    }

    @Override
    public <T> void retryPay(T orderKey) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "payRetryTag");
        } else {
            // Unlike pay, the type is checked first. A non-String is reported as tip_param_error
            // under payRetryTag and nothing is sent; null is treated the same way, since
            // instanceof is false for null.
            if (orderKey instanceof  String){
                initRetrofit(UrlConstants.payApiBaseUrl);
                ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
                Call<ApiResponse<String>> call = apiService.postRetryPay((String) orderKey);
                call.enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        handleResponse(response, "payRetryTag");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "payRetryTag");
                    }
                });
            }else{
                handleFailure(ResourceUtils.getString(R.string.tip_param_error), "payRetryTag");
            }
        }

    }

    /**
     * Reports under payResultTag, and uses the general API base URL rather than the pay one.
     */
    @Override
    public <T> void queryPayState(T orderObj) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "payResultTag");
        } else {
            initRetrofit(UrlConstants.apiBaseUrl);
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            // The argument is cast without a type check, so a non-String throws ClassCastException
            // here, after the base URL has already been switched.
            Call<ApiResponse<String>> call = apiService.postQueryPayResult((String) orderObj);
            call.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, "payResultTag");
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "payResultTag");
                }
            });
        }
    }


}
