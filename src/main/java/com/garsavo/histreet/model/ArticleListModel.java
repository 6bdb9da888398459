/*
 * Fetches pages of articles for a list through one shared request path. initArticle and
 * loadNextArticle differ only in passing null or the caller's paging values to requestArticleList.
 * That method adds the caller's value to the paging map under the key "key", picks a header from
 * httpTag and reports the result under that same tag.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.talvirio.social.article.model.ArticlePage;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

/**
 * 获取游记列表
 */
public class ArticleListModel extends BaseModel implements com.garsavo.histreet.presenter3.ArticleListModel {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(ArticleListModel.class, true);
    
    public ArticleListModel(RequestCallback iModelRequestCallback){
        super(iModelRequestCallback);
    }

    /**
     * First page: null paging values leave the defaults to buildPageParams.
     */
    @Override
    public void initArticle(String httpTag, String param) {
        requestArticleList(null, null, httpTag, param);
    }

    /**
     * pageSize and pageCount are boxed to Integer here so both entry points share the nullable
     * signature of requestArticleList.
     */
    @Override
    public void loadNextArticle(int pageSize, int pageCount, String httpTag, String param) {

        requestArticleList(pageSize, pageCount, httpTag, param);
    }

    /**
     * httpTag does two jobs: it selects the request header through getRequestHead and it labels
     * the result for the callback. It is final so the anonymous callback can read it.
     */
    private void requestArticleList(Integer pageSize, Integer pageCount, final String httpTag, String param){
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        }else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            String requestHead = getRequestHead(httpTag);
            // The map returned by buildPageParams must be mutable, since "key" is put into it
            // next; a null param is put as it is.
            Map<String,String> paramMap = buildPageParams(pageSize, pageCount);
            paramMap.put("key", param);
            // The header chosen from httpTag travels with the call as a separate argument next to
            // the query map.
            Call<ApiResponse<ArticlePage>> msgCall = iHiStreet.getAllHiMsg(paramMap, requestHead);
            msgCall.enqueue(new Callback<ApiResponse<ArticlePage>>() {
                @Override
                public void onResponse(Call<ApiResponse<ArticlePage>> call,
                                       Response<ApiResponse<ArticlePage>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<ArticlePage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }


}
