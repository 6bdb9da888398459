/*
 * Fetches the banner list with a header chosen from the caller's tag, and reports the result or
 * the error through BaseModel's handlers under that same tag.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.IBannerModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.talvirio.social.banner.BannerList;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取banner的model.
 */
public class BannerModel extends BaseModel implements IBannerModel {

    /**
     * The callback given here receives the banner results and failures.
     */
    public BannerModel(RequestCallback iModelRequestCallback){
        super(iModelRequestCallback);
    }

    /**
     * Fetches banners. httpTag both selects the request header via getRequestHead and tags the
     * result, so each caller's tag comes back with its own response.
     */
    @Override
    public void getBanner(final String httpTag) {
        // Offline callers get the not-network message under their own httpTag, and no request is
        // sent.
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        }else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // getRequestHead runs before enqueueing, so the header is fixed when the call is
            // built.
            Call<ApiResponse<BannerList>> bannerCall = iHiStreet.getBanners(getRequestHead(httpTag));
            bannerCall.enqueue(new Callback<ApiResponse<BannerList>>() {
                @Override
                public void onResponse(Call<ApiResponse<BannerList>> call, Response<ApiResponse<BannerList>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<BannerList>> call, Throwable t) {
                    t.printStackTrace();
                    // Only the exception message, which may be null, goes to the callback; the
                    // trace goes to standard error.
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }
}
