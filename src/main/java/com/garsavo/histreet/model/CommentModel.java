/*
 * Posts a comment on an article for the given key through ApiService and reports the result to the
 * RequestCallback held by BaseModel under the tag "publishComment". When isNetworkAvailable
 * returns false, no request is made and the no-network text is reported at once. Otherwise the
 * call is enqueued, and both HTTP responses and transport failures come back under that same tag.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.presenter3.PublishCommentModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.article.ArticleComment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentModel extends BaseModel implements PublishCommentModel {
    public CommentModel(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public <T> void publishComment(String key, T cls) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "publishComment");
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // cls must be an ArticleComment; any other type throws ClassCastException here, in the
            // caller's thread, before anything is queued.
            iHiStreet.postPublishArticleComment(key, (ArticleComment) cls).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, "publishComment");
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "publishComment");
                }
            });
        }
    }
}
