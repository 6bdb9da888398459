/*
 * Submits two kinds of customer-service input, app feedback and order complaints, to the server.
 * Each outcome goes to the RequestCallback under its own tag, "submitSuggestions" or
 * "submitCustomer". Neither method checks connectivity before enqueuing, so an offline device is
 * reported through Retrofit's onFailure with the throwable's message instead of the no-network
 * text. Both pass the response or failure to the inherited handleResponse and handleFailure.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.feedback.AppFeedback;
import com.talvirio.social.complaint.ComplaintForm;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.CustomerServiceApi;
import com.garsavo.histreet.presenter3.RequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionPresenter extends BaseModel implements CustomerServiceApi {

    public SuggestionPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void submitSuggestions(AppFeedback suggestions) {
        // The AppFeedback object is handed to postSuggestion as is; how it is sent is set by the
        // ApiService declaration.
        retrofitManager.getRequestResult(ApiService.class)
                .postSuggestion(suggestions)
                .enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        handleResponse(response, "submitSuggestions");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "submitSuggestions");
                    }
                });
    }

    @Override
    public void submitCustomer(ComplaintForm customer) {
        // The complaint's order key is passed separately alongside the whole form, so getOrderKey
        // is read on the calling thread before the request is enqueued.
        retrofitManager.getRequestResult(ApiService.class)
                .postCustomer(customer.getOrderKey(), customer)
                .enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        handleResponse(response, "submitCustomer");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "submitCustomer");
                    }
                });
    }
}
