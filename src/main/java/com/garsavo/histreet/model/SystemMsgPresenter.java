/*
 * Loads the paged system-message list and reports each result through handleResponse or
 * handleFailure, under a tag that marks it as the first page or a later one. initPage and
 * loadNextPage both route to one private request method, and initViewPagerData sends nothing.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.MsgModel2;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.login.response.ArticlePage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemMsgPresenter extends BaseModel implements MsgModel2{

    public SystemMsgPresenter(RequestCallback requestCallback) {
        super(requestCallback);
    }


    /**
     * Sends no request and reports nothing to the callback.
     */
    @Override
    public void initViewPagerData() {
    }

    @Override
    public void initPage() {
        // Null size and count are passed for the first page, so how paging is filled in is left to
        // buildPageParams.
        requestSystemMsgList("getSystemMsgList",null, null);
    }

    @Override
    public void loadNextPage(String httpTag, int pageSize, int pageCount) {
        // The httpTag argument is ignored and results always come back as loadNextSystemMsgList.
        // The int values are boxed into the Integer parameters.
        requestSystemMsgList("loadNextSystemMsgList",pageSize,pageCount);
    }

    /**
     * 获取系统消息列表
     */
    private void requestSystemMsgList(final String httpTag, Integer pageSize, Integer pageCount) {
        // When offline, the failure goes through handleFailure under the caller's tag and no
        // request is made.
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<ArticlePage>> call = apiService.getUserSystemMsgList(buildPageParams(pageSize, pageCount));
            call.enqueue(new Callback<ApiResponse<ArticlePage>>() {
                @Override
                public void onResponse(Call<ApiResponse<ArticlePage>> call, Response<ApiResponse<ArticlePage>> response) {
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
