/*
 * Issues the friend-feed network requests for one screen and reports each outcome to a single
 * RequestCallback. Every outcome carries a string tag that the receiver uses to tell the replies
 * apart. Friend and nearby loads, first page or next, all go through one private loader that calls
 * the same feed endpoint and varies only the page values and the tag. Follow and like requests
 * send a parameter object and, on an accepted reply, echo the caller's key, list position and
 * requested state in a ResponseStateBo. Banner loading is handed to a BannerModel built on the
 * same callback. Each request sent from this class first checks the network; without one it calls
 * handleFailure with the no-network string under its tag and enqueues nothing.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.article.ArticleAttitude;
import com.talvirio.social.user.model.UserFollow;
import com.talvirio.social.user.UserDetail;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter3.IBannerModel;
import com.garsavo.histreet.presenter3.HomePagePresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 朋友圈
 */
public class FriendPresenter2 extends BaseModel implements HomePagePresenter {
    /**
     * Banner loader built with this presenter's own callback, so banner results are reported to
     * the same RequestCallback as the feed.
     */
    private IBannerModel bannerModel;

    /**
     * The callback goes both to the superclass constructor and to the banner model; the reply
     * handlers below read it through the inherited requestCallback field.
     */
    public FriendPresenter2(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
        bannerModel = new BannerModel(iModelRequestCallback);

    }

    /**
     * 获取好友页面
     */
    @Override
    public void initFriendPage() {
        // Null page values mark a first load and are handed to buildPageParams as they are.
        // Replies come back under the tag initFriendPage.
        loadPage(null, null, "initFriendPage");
    }

    /**
     * 获取附近页面数据
     */
    @Override
    public void initNearbyPage() {
        // Sends the same request as initFriendPage. Only the tag differs, so the receiver can tell
        // the two feeds apart only by the tag.
        loadPage(null, null, "initNearbyPage");
    }

    /**
     * 加载数据
     * @param pageSize
     * @param pageCount
     */
    @Override
    public void appendAdapterPage(int pageSize, int pageCount, boolean isNear) {
        // isNear only picks the tag. For example, appendAdapterPage(20, 2, true) loads with the
        // tag loadNextNearbyPage, and with false it uses loadNextFriendPage. The ints are boxed
        // into loadPage's Integer parameters.
        loadPage(pageSize, pageCount, isNear ? "loadNextNearbyPage" : "loadNextFriendPage");
    }

    /**
     * 加载页面
     * @param pageSize
     * @param pageCount
     * @param httpTag
     */
    private void loadPage(Integer pageSize, Integer pageCount, String httpTag) {
        // Without a network no call is built, and handleFailure gets the no-network string
        // resource under the same tag. Callers therefore see one failure path for both an offline
        // device and a failed request.
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            ApiService requestResult = retrofitManager.getRequestResult(ApiService.class);
            // The tag is used twice: it goes to getRequestHead to build the header argument, and
            // it is kept for the reply, so each feed tag may produce a different header.
            Call<ApiResponse<ArticlePage>> allHiMsg = requestResult.getAllHiMsg(
                    buildPageParams(pageSize, pageCount),
                    getRequestHead(httpTag));
            // enqueue runs the call asynchronously, so loadPage returns before any reply. Results
            // reach the callback only later, through handleResponse or handleFailure.
            allHiMsg.enqueue(new Callback<ApiResponse<ArticlePage>>() {
                @Override
                public void onResponse(
                        Call<ApiResponse<ArticlePage>> call, Response<ApiResponse<ArticlePage>> response) {
                    // Retrofit calls onResponse for any HTTP reply, including a non-2xx status, so
                    // handleResponse receives error statuses too. Only errors where no reply was
                    // read reach onFailure.
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<ArticlePage>> call, Throwable t) {
                    t.printStackTrace();
                    // Throwable.getMessage may return null, and that value is passed on as the
                    // failure text unchanged.
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }

    /**
     * 好友关注
     * @param userKey
     * @param position
     * @param isFollow
     */
    @Override
    public void doFollow(final String userKey, final int position, final boolean isFollow) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doFollow");
        } else {
            // The parameter carries the target user key and the requested state. Unlike the feed
            // loads, this call sends no header from getRequestHead.
            UserFollow userFollowParam = new UserFollow();
            userFollowParam.setFollowUserKey(userKey);
            userFollowParam.setIsFollow(isFollow);
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<String>> attitudeCall = iHiStreet.postFollowUser(userFollowParam);
            attitudeCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    // When requestCallback is null the reply is dropped and nothing is reported.
                    if (requestCallback != null) {
                        // Success needs both a 2xx status and the body's own success flag. Any
                        // other combination takes the fixed-message branch.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            // The reported state is the one the caller passed in, echoed back with
                            // its list position.
                            ResponseStateBo followBo = new ResponseStateBo(userKey, position, isFollow);
                            requestCallback.onSuccess(followBo, "doFollow");
                        } else {
                            // A non-2xx status or a refused follow gives this fixed message, never
                            // the server's text.
                            requestCallback.onFailed("do follow error", "doFollow");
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

    /**
     * 点赞
     * @param msgKey
     * @param position
     * @param isLike
     */
    @Override
    public void doLike(final String msgKey, final int position, final boolean isLike) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doLike");
        } else {
            // Built like doFollow's request, but the article key is passed twice: as the first
            // argument of postLikeArticle and inside the parameter object.
            ArticleAttitude attitudeParam = new ArticleAttitude();
            attitudeParam.setArticlePrimaryKey(msgKey);
            attitudeParam.setAttitude(isLike);
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Call<ApiResponse<String>> attitudeCall = iHiStreet.postLikeArticle(msgKey, attitudeParam);
            attitudeCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    if (requestCallback != null) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            // The echo repeats what was sent. For example, doLike("k1", 3, true)
                            // reports ResponseStateBo("k1", 3, true) under the tag doLike.
                            ResponseStateBo likeBo = new ResponseStateBo(msgKey, position, isLike);
                            requestCallback.onSuccess(likeBo, "doLike");
                        } else {
                            // With no body the message is empty. A message that ResourceUtils
                            // counts as null is also replaced by an empty string before onFailed.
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

    /**
     * 初始化banner
     */
    @Override
    public void initBanner() {
        // Banner results use the fixed tag initLifeCircleBannner, exactly as spelled here, and not
        // a friend-page tag.
        bannerModel.getBanner("initLifeCircleBannner");
    }

    /**
     * 初始化用户信息
     */
    @Override
    public void initUserInfo() {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "initUserInfo");
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // The user-info call takes no arguments and no header. Its reply goes through
            // handleResponse under initUserInfo, the same way as the feed loads.
            Call<ApiResponse<UserDetail>> attitudeCall = iHiStreet.getUserInfo();
            attitudeCall.enqueue(new Callback<ApiResponse<UserDetail>>() {
                @Override
                public void onResponse(Call<ApiResponse<UserDetail>> call, Response<ApiResponse<UserDetail>> response) {
                    handleResponse(response, "initUserInfo");
                }

                @Override
                public void onFailure(Call<ApiResponse<UserDetail>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "initUserInfo");
                }
            });
        }
    }
}
