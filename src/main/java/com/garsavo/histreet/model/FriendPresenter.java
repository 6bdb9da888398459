/*
 * Sends follow/unfollow and user-search requests through Retrofit and reports results to the
 * RequestCallback held by BaseModel. doFollow checks connectivity first and posts a UserFollow
 * body. On success it hands back a ResponseStateBo carrying the key, list position and follow
 * flag, so the caller can update that row. The two search methods share loadUserList and differ
 * only in paging values and in the tag string, which lets the receiver tell a first page from a
 * later one.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter3.AddFriendModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.talvirio.social.user.FollowedUserPage;
import com.talvirio.social.user.model.UserFollow;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 朋友列表 **/

public class FriendPresenter extends BaseModel implements AddFriendModel {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(FriendPresenter.class,true);

    public FriendPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }


    @Override
    public void doFollow (final String userKey, final boolean isFollow, final int position){
        // Without a network no request is sent; the failure is reported under the same doFollow
        // tag as a server error.
        if(!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doFollow");
            return;
        }

        UserFollow userFollowParam = new UserFollow();
        userFollowParam.setFollowUserKey(userKey);
        userFollowParam.setIsFollow(isFollow);


        ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
        iHiStreet.postFollowUser(userFollowParam).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {

                // Results from the response go straight to requestCallback and are dropped when it
                // is null.
                if(requestCallback != null) {
                    // isSuccessful covers HTTP 200-299; the body's own success flag is checked
                    // separately, so a 200 can still fail with the server's message.
                    if (response.isSuccessful()) {
                        ApiResponse<String> hiStreetBo  = response.body();
                        if(hiStreetBo.isSuccess()) {
                            ResponseStateBo followBo = new ResponseStateBo(userKey,position,isFollow);
                            requestCallback.onSuccess(followBo,"doFollow");
                        }else {
                            requestCallback.onFailed(hiStreetBo.getMessage(),"doFollow");

                        }
                    } else {
                        // e.g. an HTTP 404 reports "error code is 404".
                        requestCallback.onFailed("error code is " + response.code(),"doFollow");
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(),"doFollow");
            }
        });

    }

    @Override
    public void initAddFriendList(String key) {
        // The first page is requested with null page and size, leaving the paging values to
        // buildPageParams.
        loadUserList(key,null,null,"initSearchUser");
    }

    @Override
    public void loadNextAddFriendList(String key, int currentPage, int pageSize) {
        loadUserList(key,currentPage,pageSize,"loadNextSearchUser");
    }

    /**
     * Unlike doFollow, this path does not check connectivity first; transport errors arrive
     * through onFailure under httpTag.
     */
    private void loadUserList(String key,Integer currentPage,Integer pageSize,final String httpTag) {
        ApiService iHistreet = retrofitManager.getRequestResult(ApiService.class);
        Map<String,String> requestMapParam = buildPageParams(currentPage,pageSize);
        try {
            // Encoded twice, e.g. "a b" becomes "a+b" then "a%2Bb", and "%" becomes "%25" then
            // "%2525"; every Java platform must support UTF-8, so the catch does not run in
            // practice.
            key = URLEncoder.encode(URLEncoder.encode(key,"UTF-8"),"UTF-8");
            LogUtils.d(TAG,"requestSearchList","key:"+ key);
            requestMapParam.put("key",key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        iHistreet.getUserListToUserKey(requestMapParam).enqueue(new Callback<ApiResponse<FollowedUserPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<FollowedUserPage>> call, Response<ApiResponse<FollowedUserPage>> response) {

                handleResponse(response, httpTag);
            }

            @Override
            public void onFailure(Call<ApiResponse<FollowedUserPage>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(),httpTag);
            }
        });
    }
}
