/*
 * Loads the paged list of users related to a tag, and follows or unfollows a user, reporting each
 * result to the RequestCallback by tag. The two list methods share requestTagUserList and differ
 * only in paging and tag. The first page goes out with null paging values under
 * "initTagRelationUser", and later pages with explicit size and count under "loadNextList".
 * doFollowUser checks connectivity and, unlike the list calls, reads the response itself, so that
 * a success carries a ResponseStateBo naming the user and the follow direction instead of the raw
 * body.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.user.UserPage;
import com.talvirio.social.user.model.UserFollow;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.TagRelationUserModel;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagUserPresenter extends BaseModel implements TagRelationUserModel {

    public TagUserPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void initTagRelationUser(String tagKey) {
        // Null paging values are allowed because requestTagUserList takes boxed Integers;
        // buildPageParams receives them as null.
        requestTagUserList(null, null, tagKey, "initTagRelationUser");
    }

    @Override
    public void loadNextTagRelationUser(int pageSize, int pageCount, String tagKey) {
        requestTagUserList(pageSize, pageCount, tagKey, "loadNextList");
    }

    @Override
    public void doFollowUser(final String userKey, final boolean isFollow) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doFollow");
        }else{
            UserFollow userFollowParam = new UserFollow();
            userFollowParam.setFollowUserKey(userKey);
            userFollowParam.setIsFollow(isFollow);
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.postFollowUser(userFollowParam)
                    .enqueue(new Callback<ApiResponse<String>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                            if(requestCallback != null){
                                // Success needs a 2xx status and the body's own success flag.
                                if (response.isSuccessful() && response.body().isSuccess()) {
                                    // The result echoes the request's user key and follow flag,
                                    // with 0 as the second argument, so the caller learns which
                                    // user changed and in which direction without reading the
                                    // body.
                                    ResponseStateBo responseStateBo = new ResponseStateBo(userKey, 0, isFollow);
                                    requestCallback.onSuccess(responseStateBo, "doFollow");
                                } else {
                                    // an unsuccessful response usually carries no body
                                    String msg = response.body() != null ? response.body().getMessage() : null;
                                    // A message rejected by ResourceUtils.isNullStr is replaced by
                                    // an empty string before onFailed.
                                    if (ResourceUtils.isNullStr(msg)) {
                                        msg = "";
                                    }
                                    requestCallback.onFailed(msg, "doFollow");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                            t.printStackTrace();
                            handleFailure(t.getMessage(), "doFollow");
                        }
                    });
        }
    }

    private void requestTagUserList(Integer pageSize, Integer pageCount, String tagKey, final String requestHttpTag){
        // No connectivity check is made here; an offline request fails through onFailure with the
        // throwable's message.
        ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
        iHiStreet.getTagToUserListDto(tagKey, buildPageParams(pageSize, pageCount))
                .enqueue(new Callback<ApiResponse<UserPage>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<UserPage>> call, Response<ApiResponse<UserPage>> response) {
                        handleResponse(response, requestHttpTag);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<UserPage>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), requestHttpTag);
                    }
                });
    }
}
