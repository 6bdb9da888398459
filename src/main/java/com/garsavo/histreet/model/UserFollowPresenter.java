/*
 * Serves the merchant home page by combining three requests on one RequestCallback. Banners go
 * through a BannerModel, user info through a UserInfoModel, and the follow update is sent
 * directly. Both helper models are built in the constructor with the same callback, so their
 * results reach the same receiver as this class's doFollow results. The follow update reports
 * success with position 0. On a refusal it prefers the server's message and falls back to a
 * data-error string resource.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.user.model.UserFollow;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter3.IBannerModel;
import com.garsavo.histreet.presenter3.IMerchantPageModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter3.UserInfoContract;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商家主页
 */
public class UserFollowPresenter extends BaseModel implements IMerchantPageModel {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(UserFollowPresenter.class, true);

    /**
     * Both delegates are created in the constructor and are not reassigned anywhere in this class.
     */
    private IBannerModel bannerModel;
    private UserInfoContract userModel;

    public UserFollowPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
        bannerModel = new BannerModel(iModelRequestCallback);
        userModel = new UserInfoModel(iModelRequestCallback);
    }

    @Override
    public void getBanner(String tag) {
        // Delegates the call and passes the caller's tag through unchanged.
        bannerModel.getBanner(tag);
    }

    @Override
    public void getUserInfo(String userKey) {
        userModel.getUserInfo(userKey);
    }

    /**
     * A reply is handled in three ways. Body success echoes the requested state, a body refusal
     * reports the server's message through onFailed, and a non-2xx status goes to handleFailure
     * with the status code, so a 404 becomes "error code is 404". All three use the tag doFollow.
     */
    @Override
    public void updateFollowState(final String userKey, final boolean isFollow) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doFollow");
        } else {
            UserFollow userFollowParam = new UserFollow();
            userFollowParam.setIsFollow(isFollow);
            userFollowParam.setFollowUserKey(userKey);
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<String>> attitudeCall = iHiStreet.postFollowUser(userFollowParam);
            attitudeCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    if (response.isSuccessful()) {
                        ApiResponse<String> hiStreetBo = response.body();
                        if (hiStreetBo.isSuccess()) {
                            // The position is always 0 here; only the key and the requested state
                            // vary.
                            ResponseStateBo responseStateBo = new ResponseStateBo(userKey, 0, isFollow);
                            requestCallback.onSuccess(responseStateBo, "doFollow");
                        } else {
                            String msg = hiStreetBo.getMessage();
                            // A message that ResourceUtils treats as null is replaced by the
                            // tip_data_err string resource, so onFailed receives that text instead
                            // of an empty one.
                            if (ResourceUtils.isNullStr(msg)) {
                                msg = ResourceUtils.getString(R.string.tip_data_err);
                            }
                            requestCallback.onFailed(msg, "doFollow");
                            LogUtils.d(TAG, "onResponse", "msg:" + msg + ",");
                        }
                    } else {
                        LogUtils.d(TAG, "onResponse", "ERROR_CODE:error code is ,");
                        handleFailure("error code is " + response.code(), "doFollow");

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
}
