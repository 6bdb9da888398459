/*
 * Deletes one article on the server by its key and reports the outcome under the "delArticle" tag.
 * When offline it fails at once through handleFailure. Otherwise it enqueues a Retrofit call whose
 * callback reads the reply itself instead of passing it to handleResponse. That way a successful
 * delete can return the key and the list position to requestCallback inside a ResponseStateBo.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleModel2 extends BaseModel implements com.garsavo.histreet.presenter3.IDelArticleModel {

    public ArticleModel2(com.garsavo.histreet.presenter3.RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void doDelArticel(final String articleKey, final int position) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error),"delArticle");
        }else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.deleteArticle(articleKey).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    if (response.isSuccessful()) {
                        // A 2xx status alone is not enough. The body's own success flag decides,
                        // and only then does onSuccess receive the key, the caller's position and
                        // true.
                        if (response.body().isSuccess()) {
                            ResponseStateBo responseStateBo = new ResponseStateBo(articleKey, position, true);
                            requestCallback.onSuccess(responseStateBo, "delArticle");
                        } else {
                            String msg = response.body().getMessage();
                            // A missing server message becomes an empty string, so this branch
                            // never hands onFailed a null text.
                            if (ResourceUtils.isNullStr(msg)) {
                                msg = "";
                            }
                            requestCallback.onFailed(msg, "delArticle");
                        }
                    } else {
                        // Non-2xx replies carry only the HTTP status; for example, a 404 gives
                        // "error code is 404".
                        requestCallback.onFailed("error code is " + response.code(), "delArticle");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    // Throwable.getMessage() may be null here.
                    requestCallback.onFailed(t.getMessage(), "delArticle");
                }
            });
        }
    }
}
