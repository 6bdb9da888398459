/*
 * Follows or unfollows a user and loads paged lists of fans and followed users. The lists are for
 * a given user key or, when the key is empty, requested without one. Every path checks the network
 * first and reports failures under its tag. doFollow reads the reply itself so that success
 * returns the key, position and follow flag in a ResponseStateBo. The list methods share
 * requestFansOrFollow, which picks one of four service calls from the tag and from whether a key
 * is present.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.user.UserPage;
import com.talvirio.social.user.model.UserFollow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>我的关注和粉丝Model</p>
 */
public class FollowModel extends BaseModel implements com.garsavo.histreet.presenter3.IFansFollowModel {


    public FollowModel(com.garsavo.histreet.presenter3.RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void doFollow(final String userKey, final boolean isFollow, final int position) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error),"doFollow");
        }else {
            // The body carries the target user and the desired state; the same flag is echoed back
            // on success.
            UserFollow userFollowParam = new UserFollow();
            userFollowParam.setFollowUserKey(userKey);
            userFollowParam.setIsFollow(isFollow);
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.postFollowUser(userFollowParam).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    // In this branch the reply is dropped when requestCallback is null, while
                    // transport errors still go through handleFailure.
                    if (requestCallback != null) {
                        if (response.isSuccessful()) {
                            ApiResponse<String> hiStreetBo = response.body();
                            // The body's success flag, not the HTTP status, decides between
                            // onSuccess and onFailed.
                            if (hiStreetBo.isSuccess()) {
                                ResponseStateBo followBo = new ResponseStateBo(userKey, position, isFollow);
                                requestCallback.onSuccess(followBo, "doFollow");
                            } else {
                                String msg = hiStreetBo.getMessage();
                                // A null message is turned into an empty string before onFailed.
                                if (ResourceUtils.isNullStr(msg)) {
                                    msg = "";
                                }
                                requestCallback.onFailed(msg, "doFollow");
                            }
                        } else {
                            requestCallback.onFailed("error code is " + response.code(), "doFollow");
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

    @Override
    public void initFansOrFollow(String httpTag, String userKey) {
        // The first load passes null paging values, so what is sent for them depends on
        // buildPageParams.
        requestFansOrFollow(httpTag, userKey, null, null);
    }

    @Override
    public void loadNextFansOrFollow(String httpTag, String userKey, int pageSize, int pageCount) {
        // The int arguments are autoboxed into the Integer parameters.
        requestFansOrFollow(httpTag, userKey, pageSize, pageCount);
    }

    private void requestFansOrFollow(final String httpTag, String userKey, Integer pageSize, Integer pageCount) {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error),httpTag);
        }else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<UserPage>> hiStreetBoCall = null;
            // The tag chooses the list and the key chooses the endpoint. For example,
            // "loadNextFans" with an empty key calls getFansList, and with a key it calls
            // getFansListToUserKey. The caller's tag is reported unchanged.
            if ("initFans".equals(httpTag) || "loadNextFans".equals(httpTag)) {
                if (ResourceUtils.isNullStr(userKey)) {
                    hiStreetBoCall = iHiStreet.getFansList(buildPageParams(pageSize, pageCount));
                } else {
                    hiStreetBoCall = iHiStreet.getFansListToUserKey(userKey, buildPageParams(pageSize, pageCount));
                }
            } else if ("initFollow".equals(httpTag) || "loadNextFollow".equals(httpTag)) {
                if (ResourceUtils.isNullStr(userKey)) {
                    hiStreetBoCall = iHiStreet.getFollowList(buildPageParams(pageSize, pageCount));
                } else {
                    hiStreetBoCall = iHiStreet.getFollowListToUserKey(userKey, buildPageParams(pageSize, pageCount));
                }
            }
            hiStreetBoCall.enqueue(new Callback<ApiResponse<UserPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<UserPage>> call, Response<ApiResponse<UserPage>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<UserPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }
}
