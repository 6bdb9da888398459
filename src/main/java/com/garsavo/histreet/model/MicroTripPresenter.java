/*
 * Makes the network requests for the micro-trip screen: its banner pager, recommended tags, the
 * paged article feed, and like and follow actions. Each result is reported to a RequestCallback
 * under a string tag. The banner, tag and feed requests pass their tag to getRequestHead and send
 * replies through handleResponse. Like and follow build a parameter object and, on an accepted
 * reply, echo the key, position and requested state in a ResponseStateBo. Each request first
 * checks the network and calls handleFailure under its tag when there is none. getMicroTrip also
 * leaves the inherited initialized flag false after any call.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.article.ArticleAttitude;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.tag.TagGroupList;
import com.talvirio.social.user.model.UserFollow;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter3.IMicroTripModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微足迹
 */
public class MicroTripPresenter extends BaseModel implements IMicroTripModel {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(MicroTripPresenter.class, true);

    public MicroTripPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    /**
     * 无页码和大小
     */
    @Override
    public void getMicroTripViewPager() {
        // Banner data here comes straight from getBanners, not through a BannerModel, under the
        // tag getMicroTripViewPager.
        final String httpTag = "getMicroTripViewPager";
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<BannerList>> bannersCall = iHiStreet.getBanners(getRequestHead(httpTag));
            bannersCall.enqueue(new Callback<ApiResponse<BannerList>>() {
                @Override
                public void onResponse(Call<ApiResponse<BannerList>> call, Response<ApiResponse<BannerList>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<BannerList>> call, Throwable t) {
                    handleFailure(t.getMessage(), httpTag);
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * 无页码和大小
     */
    @Override
    public void getMicroTripTag() {
        final String httpTag = "getMicroTripTag";
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // Fetches the recommended tag groups under the tag getMicroTripTag, with the header
            // built from that tag.
            Call<ApiResponse<TagGroupList>> tagsCall = iHiStreet.getRecommendTag(getRequestHead(httpTag));
            tagsCall.enqueue(new Callback<ApiResponse<TagGroupList>>() {
                @Override
                public void onResponse(Call<ApiResponse<TagGroupList>> call, Response<ApiResponse<TagGroupList>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<TagGroupList>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }

    @Override
    public void getMicroTrip(int pageSize, int pageCount) {
        // The tag depends on pageSize alone, and a value above 1 selects the next-page tag. For
        // example, getMicroTrip(1, 10) uses getMicroTrip and getMicroTrip(2, 10) uses
        // loadNextMicroTrip; pageCount plays no part.
        boolean isInit = pageSize > 1;
        final String httpTag;
        // initialized is inherited; whatever value it held, it is false once this check is done.
        if (initialized) {
            initialized = false;
        }
        if (isInit) {
            httpTag = "loadNextMicroTrip";
        } else {
            httpTag = "getMicroTrip";
        }
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // Calls the same feed endpoint as FriendPresenter2's loader; only the tag and page
            // values differ.
            Call<ApiResponse<ArticlePage>> allMicroTripCall = iHiStreet.getAllHiMsg(buildPageParams(pageSize, pageCount), getRequestHead(httpTag));
            allMicroTripCall.enqueue(new Callback<ApiResponse<ArticlePage>>() {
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

    /**
     * 点赞
     * @param microTripKey
     * @param isLike
     * @param position
     */
    @Override
    public void doLike(final String microTripKey, final boolean isLike, final int position) {
        // The parameter order here is key, isLike, position, while FriendPresenter2 takes key,
        // position, isLike. The ResponseStateBo built on success still takes key, position, state.
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doLike");
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            ArticleAttitude attitudeParam = new ArticleAttitude();
            attitudeParam.setAttitude(isLike);
            attitudeParam.setArticlePrimaryKey(microTripKey);
            Call<ApiResponse<String>> attitudeCall = iHiStreet.postLikeArticle(microTripKey, attitudeParam);
            attitudeCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    if (requestCallback != null) {
                        // Success needs a 2xx status and the body's success flag. The echo then
                        // reports the isLike value that was sent, with the given position.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            ResponseStateBo responseStateBo = new ResponseStateBo(microTripKey, position, isLike);
                            requestCallback.onSuccess(responseStateBo, "doLike");
                        } else {
                            // Without a body the message is empty. onFailed never gets a value
                            // that ResourceUtils counts as null.
                            String msg = response.body() != null ? response.body().getMessage() : "";
                            if (ResourceUtils.isNullStr(msg)) {
                                msg = "";
                            }
                            requestCallback.onFailed(msg, "doLike");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "doLike");
                }
            });
        }
    }

    @Override
    public void doFollow(final String userKey, final boolean isFollow, final int position) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doFollow");
        } else {
            UserFollow userFollowParam = new UserFollow();
            // The requested follow state is sent with the key. On an accepted reply the same state
            // is echoed back with the list position.
            userFollowParam.setIsFollow(isFollow);
            userFollowParam.setFollowUserKey(userKey);
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<String>> attitudeCall = iHiStreet.postFollowUser(userFollowParam);
            attitudeCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    // When requestCallback is null the reply is dropped and nothing is reported.
                    if (requestCallback != null) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            ResponseStateBo responseStateBo = new ResponseStateBo(userKey, position, isFollow);
                            requestCallback.onSuccess(responseStateBo, "doFollow");
                        } else {
                            // A non-2xx status or a refused follow gives a fixed message, and the
                            // server's text is not read.
                            requestCallback.onFailed("do follow error", "doFollow");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    handleFailure(t.getMessage(), "doFollow");
                    t.printStackTrace();
                }
            });
        }
    }
}
