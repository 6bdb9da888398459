/*
 * Sends the shopping cart's add, delete, update and paged list requests. Each method runs the same
 * steps in order. It first fails through handleFailure with the no-network text when offline, then
 * fails with the parameter-error text if its argument is unusable, and otherwise enqueues a
 * Retrofit call. The reply goes to handleResponse and transport errors go to handleFailure. Every
 * outcome carries a tag naming the operation. The list request picks between two tags, so
 * first-page and next-page results can be told apart.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.cart.CartKeys;
import com.garsavo.histreet.cart.CartSpec;
import com.garsavo.histreet.cart.merchant.CartList;
import com.talvirio.social.cart.spec.CartItemSpec;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>购物车Model</p>
 */
public class BuyCartModel extends BaseModel implements com.garsavo.histreet.presenter3.IBuyCartModel {


    public BuyCartModel(com.garsavo.histreet.presenter3.RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }


    @Override
    public void addBuyCart(CartSpec addBuyCartDto) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "addBuyCart");
        } else {
            // Only null is rejected; the spec is posted as given, with no check of its fields.
            if (addBuyCartDto != null) {
                retrofitManager.getRequestResult(ApiService.class).postAddBuyCart(addBuyCartDto).enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        handleResponse(response, "addBuyCart");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "addBuyCart");
                    }
                });
            } else {
                handleFailure(ResourceUtils.getString(R.string.tip_param_error), "addBuyCart");
            }
        }
    }

    @Override
    public void delBuyCart(CartKeys delBuyCartDto) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "delBuyCart");
        } else {
            // A null DTO or an empty key list fails with the parameter-error text, and no request
            // is sent.
            if (delBuyCartDto != null && CollectionUtils.isNotEmpty(delBuyCartDto.getBuyCartKeyList())) {
                List<String> buyCartKeys = delBuyCartDto.getBuyCartKeyList();
                // Only the key list goes to the service, not the CartKeys wrapper.
                retrofitManager.getRequestResult(ApiService.class).postDelBuyCart(buyCartKeys).enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        handleResponse(response, "delBuyCart");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "delBuyCart");
                    }
                });
            } else {
                handleFailure(ResourceUtils.getString(R.string.tip_param_error), "delBuyCart");
            }
        }
    }

    @Override
    public void updateBuyCart(CartItemSpec updateCartParam) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "updateBuyCart");
        } else {
            // The cart key is required because it is passed twice: as its own argument and again
            // inside the spec that forms the body.
            if (updateCartParam != null && ResourceUtils.isNotNullStr(updateCartParam.getCartKey())) {
                retrofitManager.getRequestResult(ApiService.class).updateBuyCartList(updateCartParam.getCartKey(),updateCartParam).enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        handleResponse(response, "updateBuyCart");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "updateBuyCart");
                    }
                });
            } else {
                handleFailure(ResourceUtils.getString(R.string.tip_param_error), "updateBuyCart");
            }
        }
    }

    @Override
    public void getBuyCart(PageQuery pageBo) {
        if (!isNetworkAvailable()) {
            // Uses the same tag rule as the online path, so an offline next-page load reports
            // under "getLoadNextBuyCart". A null query falls back to "getBuyCart". The return
            // keeps the method from going on to build a request.
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), pageBo != null && pageBo.getPageSize() != 1 ? "getLoadNextBuyCart" : "getBuyCart");
            return;
        }
        if (pageBo != null) {
            // A pageSize of 1 marks the first load. For example, pageSize 1 gives "getBuyCart" and
            // pageSize 3 gives "getLoadNextBuyCart". The tag is final so both callbacks can report
            // under it.
            final String httpTag = pageBo.getPageSize() == 1 ? "getBuyCart" : "getLoadNextBuyCart";//区分首次加载与加载下一页

            // pageSize and pageCount are handed to buildPageParams in that order, and its map
            // becomes the query.
            retrofitManager.getRequestResult(ApiService.class).getBuyCartList(buildPageParams(pageBo.getPageSize(), pageBo.getPageCount())).enqueue(new Callback<ApiResponse<CartList>>() {
                @Override
                public void onResponse(Call<ApiResponse<CartList>> call, Response<ApiResponse<CartList>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<CartList>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        } else {
            // A null query always reports under the first-load tag.
            handleFailure(ResourceUtils.getString(R.string.tip_param_error), "getBuyCart");
        }
    }
}
