/*
 * Loads an article's comments page by page and deletes single comments, each through an
 * asynchronous Retrofit call on the ApiService that retrofitManager supplies. Each method first
 * checks isNetworkAvailable, and when offline it passes the not-network string resource to
 * handleFailure without sending a request. The list loads hand the raw response to handleResponse
 * and transport errors to handleFailure, each with a tag that names the operation, so a presenter
 * with one RequestCallback can tell the results apart. Deletion inspects the response itself and
 * reports to requestCallback directly.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter3.CommentModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.talvirio.social.article.model.CommentPage;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 游记评论列表的加载
 */
public class ArticleCommentModel extends BaseModel implements CommentModel {
    
    /**
     * Passes the callback to BaseModel; the delete handler reads it later as requestCallback.
     */
    public ArticleCommentModel(RequestCallback iModelRequestCallback){
        super(iModelRequestCallback);
    }
    
    /**
     * Requests the first page: buildPageParams gets null size and count, so that helper picks the
     * default paging, and the result is tagged getArticleCommentList.
     */
    @Override
    public void initCommentList(String articleKey) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "getArticleCommentList");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<CommentPage>> msgCall = iHiStreet.getArticleComments(articleKey, buildPageParams(null, null));
            msgCall.enqueue(new Callback<ApiResponse<CommentPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<CommentPage>> call, Response<ApiResponse<CommentPage>> response) {
                    handleResponse(response, "getArticleCommentList");
                }
                
                @Override
                public void onFailure(Call<ApiResponse<CommentPage>> call, Throwable t) {
                    // The stack trace goes to standard error; the callback gets only the exception
                    // message, which may be null.
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "getArticleCommentList");
                }
            });
        }
    }

    /**
     * Requests a later page with the caller's pageSize and pageCount under the tag loadNextList,
     * the same tag ArticleLikeModel uses, so the tag alone does not tell the two lists apart.
     */
    @Override
    public void loadNextCommentList(String articleKey, int pageSize, int pageCount) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "loadNextList");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<CommentPage>> msgCall = iHiStreet.getArticleComments(articleKey, buildPageParams(pageSize, pageCount));
            msgCall.enqueue(new Callback<ApiResponse<CommentPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<CommentPage>> call, Response<ApiResponse<CommentPage>> response) {
                    handleResponse(response, "loadNextList");
                }
                
                @Override
                public void onFailure(Call<ApiResponse<CommentPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "loadNextList");
                }
            });
        }
    }

    @Override
    public void doLikeComment(String articleKey, final String commentKey, final int position, final boolean isLike) {
    }

    /**
     * commentKey and position are final because the anonymous callback captures them to build the
     * success ResponseStateBo, so the caller can match the result to the comment at that position.
     */
    @Override
    public void delComment(String articleKey, final String commentKey, final int position) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "delArticleComment");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<String>> msgCall = iHiStreet.deleteArticleComment(articleKey, commentKey);
            msgCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    // If no callback is set, the response is dropped without any report.
                    if(requestCallback != null){
                        // Success needs both a 2xx HTTP status and the body's own isSuccess flag;
                        // a 2xx reply whose body says otherwise falls to the failure branch with
                        // the server's message.
                        if(response.isSuccessful() && response.body().isSuccess()){
                            // Carries the deleted comment's key and list position back, with true
                            // as the state flag.
                            ResponseStateBo responseStateBo = new ResponseStateBo(commentKey, position, true);
                            requestCallback.onSuccess(responseStateBo, "delArticleComment");
                        }else{
                            // an unsuccessful HTTP response carries no body
                            String msg = response.body() != null ? response.body().getMessage() : null;
                            // Any message that ResourceUtils.isNullStr rejects is replaced by an
                            // empty string before onFailed.
                            if(ResourceUtils.isNullStr(msg)){
                                msg = "";
                            }
                            // Unlike the offline and transport-failure paths, which go through
                            // handleFailure, this path calls onFailed directly with the server
                            // text or an empty string.
                            requestCallback.onFailed(msg, "delArticleComment");
                        }
                    }
                }
                
                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "delArticleComment");
                }
            });
        }
    }
}
