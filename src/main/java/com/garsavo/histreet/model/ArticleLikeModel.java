/*
 * Loads the paged list of users who reacted to an article, with the same offline check, ApiService
 * call and routing through handleResponse and handleFailure as the other models here. initLikeList
 * asks for the first page with null paging values, and loadNextLikeList passes the caller's page
 * size and count. Both send the article key to getArticleAttitudes.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.IArticleLikeModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.talvirio.social.article.model.AttitudeUserPage;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 游记点赞列表的model
 */
public class ArticleLikeModel extends BaseModel implements IArticleLikeModel {

    /**
     * The callback given here receives each result of this model through BaseModel's handlers.
     */
    public ArticleLikeModel(RequestCallback iModelRequestCallback){
        super(iModelRequestCallback);
    }
    
    /**
     * When offline no request is made; handleFailure is called on the calling thread with the
     * not-network message under the tag getArticleLikeList.
     */
    @Override
    public void initLikeList(String articleKey) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "getArticleLikeList");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<AttitudeUserPage>> msgCall = iHiStreet.getArticleAttitudes(articleKey,
                    buildPageParams(null, null));
            msgCall.enqueue(new Callback<ApiResponse<AttitudeUserPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<AttitudeUserPage>> call,
                                       Response<ApiResponse<AttitudeUserPage>> response) {
                    handleResponse(response, "getArticleLikeList");
                }

                @Override
                public void onFailure(Call<ApiResponse<AttitudeUserPage>> call, Throwable t) {
                    // Only the exception message, possibly null, reaches the callback; the trace
                    // goes to standard error.
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "getArticleLikeList");
                }
            });
        }
    }

    /**
     * Uses the tag loadNextList, the same tag as ArticleCommentModel's next-page load, so the tag
     * alone does not say which list a result belongs to.
     */
    @Override
    public void loadNextLikeList(String articleKey, int pageSize, int pageCount) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "loadNextList");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<AttitudeUserPage>> msgCall = iHiStreet.getArticleAttitudes(articleKey, buildPageParams(pageSize, pageCount));
            msgCall.enqueue(new Callback<ApiResponse<AttitudeUserPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<AttitudeUserPage>> call, Response<ApiResponse<AttitudeUserPage>> response) {
                    handleResponse(response, "loadNextList");
                }
                
                @Override
                public void onFailure(Call<ApiResponse<AttitudeUserPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "loadNextList");
                }
            });
        }
    }
}
