/*
 * Backs an article detail screen: it loads the article and related articles, and posts follow and
 * like toggles. Each method checks isNetworkAvailable first and builds its call from the
 * ApiService that retrofitManager provides. The two loads route results through handleResponse and
 * report failures to handleFailure as message strings. The follow and like actions answer with a
 * ResponseStateBo holding the key, position 0 and the requested state, so the caller gets the key
 * and flag back on success and on each failure path.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter3.ArticleDetailsModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticleList;
import com.talvirio.social.article.ArticleAttitude;
import com.talvirio.social.user.model.UserFollow;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleModel extends BaseModel implements ArticleDetailsModel {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(ArticleModel.class, true);
    
    public ArticleModel(RequestCallback iModelRequestCallback){
        super(iModelRequestCallback);
    }


    /**
     * Loads one article by key; the result or error goes out under the tag getArticleDetails.
     */
    @Override
    public void getArticleDetails(String articleKey) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "getArticleDetails");
        }else {

            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);

            Call<ApiResponse<Article>> msgCall = iHiStreet.getArticleDetails(articleKey);

            msgCall.enqueue(new Callback<ApiResponse<Article>>() {
                @Override
                public void onResponse(Call<ApiResponse<Article>> call, final Response<ApiResponse<Article>> response) {
                    handleResponse(response, "getArticleDetails");
                }

                @Override
                public void onFailure(Call<ApiResponse<Article>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "getArticleDetails");
                }
            });
        }
    }

    /**
     * userKey and isFollow are final so the callback can rebuild the same ResponseStateBo;
     * isFollow is the requested state, sent to the server through setIsFollow.
     */
    @Override
    public void doFollowUser(final String userKey, final boolean isFollow) {


        if(!isNetworkAvailable()){
            // The offline failure passes the ResponseStateBo rather than a message, so the handler
            // gets the same object as for a failed request.
            ResponseStateBo responseStateBo = new ResponseStateBo(userKey,0,isFollow);
            handleFailure(responseStateBo, "doFollow");

        }else {
            UserFollow userFollowParam = new UserFollow();
            userFollowParam.setFollowUserKey(userKey);
            userFollowParam.setIsFollow(isFollow);

            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);

            Call<ApiResponse<String>> msgCall = iHiStreet.postFollowUser(userFollowParam);

            msgCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, final Response<ApiResponse<String>> response) {
                    // The state object is built before the status check because the success branch
                    // and both failure branches send the same one.
                    if(requestCallback != null) {
                        ResponseStateBo responseStateBo = new ResponseStateBo(userKey, 0, isFollow);
                        // A 2xx status alone is not enough: the body's isSuccess flag decides, and
                        // a non-2xx status fails without reading the body.
                        if(response.isSuccessful()){
                            if (response.body().isSuccess()) {
                                requestCallback.onSuccess(responseStateBo, "doFollow");
                            } else {
                                requestCallback.onFailed(responseStateBo, "doFollow");
                            }
                        }else {
                            requestCallback.onFailed(responseStateBo, "doFollow");
                        }

                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    // The exception message is not passed on; the callback sees only the state
                    // object under doFollow.
                    t.printStackTrace();
                    ResponseStateBo responseStateBo = new ResponseStateBo(userKey,0,isFollow);
                    handleFailure(responseStateBo, "doFollow");
                }
            });
        }

    }

    /**
     * Sends the like or unlike for articleKey, which appears both as the first argument to
     * postLikeArticle and inside the ArticleAttitude body.
     */
    @Override
    public void doLikeArticle(final String articleKey, final boolean isLike) {

        if(!isNetworkAvailable()){
            ResponseStateBo responseStateBo = new ResponseStateBo(articleKey,0,isLike);
            handleFailure(responseStateBo, "doLike");

        }else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);

            ArticleAttitude attitudeParam = new ArticleAttitude();
            attitudeParam.setArticlePrimaryKey(articleKey);
            attitudeParam.setAttitude(isLike);

            Call<ApiResponse<String>> msgCall = iHiStreet.postLikeArticle(articleKey, attitudeParam);
            msgCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, final Response<ApiResponse<String>> response) {
                    if (requestCallback != null) {
                        // Same pattern as the follow handler: one ResponseStateBo for success and
                        // both failure cases, and a 2xx status still needs the body's isSuccess
                        // flag.
                        ResponseStateBo responseStateBo = new ResponseStateBo(articleKey, 0, isLike);
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                requestCallback.onSuccess(responseStateBo, "doLike");
                            } else {
                                requestCallback.onFailed(responseStateBo, "doLike");
                            }
                        } else {
                            requestCallback.onFailed(responseStateBo, "doLike");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    // Transport errors lose the exception message; the callback sees only the
                    // state object under doLike.
                    ResponseStateBo responseStateBo = new ResponseStateBo(articleKey, 0, isLike);
                    handleFailure(responseStateBo, "doLike");
                }
            });
        }

    }

    /**
     * Fetches the articles related to articleKey through getArticleRelarticles and reports them
     * under the tag getRecommendArticle.
     */
    @Override
    public void getRecommendArticle(String articleKey) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "getRecommendArticle");
        }else {

            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);

            Call<ApiResponse<ArticleList>> msgCall = iHiStreet.getArticleRelarticles(articleKey);

            msgCall.enqueue(new Callback<ApiResponse<ArticleList>>() {
                @Override
                public void onResponse(Call<ApiResponse<ArticleList>> call, Response<ApiResponse<ArticleList>> response) {
                    handleResponse(response, "getRecommendArticle");
                }

                @Override
                public void onFailure(Call<ApiResponse<ArticleList>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "getRecommendArticle");
                }
            });
        }
    }

}
