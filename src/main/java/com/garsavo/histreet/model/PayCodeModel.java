/*
 * Turns a scanned pay code into a cart list for checkout. After a network check, the code is sent
 * as query parameters whose names depend on whether the purchase comes from a vending machine. The
 * result is reported through handleResponse or handleFailure under "requestBuyCartToCode".
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.cart.merchant.CartList;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>二维码购买页面的模块</p>
 */
public class PayCodeModel extends BaseModel implements com.garsavo.histreet.presenter3.ProductService {


    /**
     * Vending requests use these two names plus a fixed quantity; every other request uses
     * codeName.
     */
    private final String specificationKeyName = "specification.specificationKey";
    private final String quantityName = "specification.quantity";
    private final String quantityValue = "1";
    private final String codeName = "code";

    public PayCodeModel(com.garsavo.histreet.presenter3.RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }


    @Override
    public void requestBuyProductsToCode(String payCode,boolean isVending) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error),"requestBuyCartToCode");
        }else {
            if (payCode != null) {//根据是否是自动售货来确定传入参数
                Map<String, String> map = new HashMap<>();
                // For example, a vending code X sends specification.specificationKey=X and
                // specification.quantity=1, while a non-vending code X sends code=X.
                if(isVending) {
                    map.put(specificationKeyName, payCode);
                    map.put(quantityName, quantityValue);
                }else{
                    map.put(codeName,payCode);
                }
                // The whole map goes to getBuyCartToPayCode, and the reply is typed as a CartList.
                retrofitManager.getRequestResult(ApiService.class).getBuyCartToPayCode(map).enqueue(new Callback<ApiResponse<CartList>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CartList>> call, Response<ApiResponse<CartList>> response) {
                        handleResponse(response, "requestBuyCartToCode");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<CartList>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "requestBuyCartToCode");
                    }
                });
            }
        }
    }
}
