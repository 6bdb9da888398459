/*
 * Fetches the express delivery address page from the server and hands the result to the
 * RequestCallback under the tag "queryExpressAddress". A connectivity check comes first: offline,
 * the no-network text is reported through handleFailure and no request is made. Online, the
 * ApiService call is enqueued and its response or throwable goes to the inherited handleResponse
 * or handleFailure.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.address.list.AddressPage;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.ExpressModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpressPresenter extends BaseModel implements ExpressModel {

    public ExpressPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void queryExpressAddress() {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "queryExpressAddress");
        }else{
            // Retrofit's enqueue runs the request off the calling thread, so this method returns
            // before either callback fires.
            retrofitManager.getRequestResult(ApiService.class)
                    .getExpressAddress()
                    .enqueue(new Callback<ApiResponse<AddressPage>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<AddressPage>> call, Response<ApiResponse<AddressPage>> response) {
                            handleResponse(response, "queryExpressAddress");
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<AddressPage>> call, Throwable t) {
                            t.printStackTrace();
                            handleFailure(t.getMessage(), "queryExpressAddress");
                        }
                    });
        }
    }
}
