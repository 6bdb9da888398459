/*
 * Publishes a life-circle article. After a network check it gets ApiService from retrofitManager,
 * posts the Article asynchronously and passes the response or failure to BaseModel's handlers.
 * Every outcome is reported under the one tag "publishLifeCircle", including no network and a
 * failure to build the service, so the receiver sees a single request identity.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.presenter3.PublishLifeCircleModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.article.param.Article;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LifeCirclePublishModel extends BaseModel implements PublishLifeCircleModel {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(LifeCirclePublishModel.class, true);

    public LifeCirclePublishModel(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public <T> void doPublishLifeCircle(T publishObj) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "publishLifeCircle");
        } else {
            ApiService iHiStreet = null;
            // Getting the service is guarded here: if it throws, the failure is reported with the
            // configured API base URL as the message and the method returns, so the enqueue below
            // only runs with a non-null service.
            try {
                iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            } catch (Exception e) {
                e.printStackTrace();
                handleFailure(UrlConstants.apiBaseUrl, "publishLifeCircle");
                return;
            }

            // publishObj must be an Article; any other type throws ClassCastException before
            // anything is sent.
            iHiStreet.postPublishArticle((Article) publishObj).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, "publishLifeCircle");
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "publishLifeCircle");
                }
            });
        }
    }
}
