/*
 * Loads lists of like and comment activity and reports each result to a RequestCallback under a
 * string tag. The tag picks both the endpoint (getLikeMeList, getSendLikeList, getCommentMeList or
 * getSendCommentList) and whether it is a first load or a next page. initAboutMeLike and
 * loadNextAboutMeLike differ only in passing null or given page values into one loader. Like lists
 * and comment lists return different page types, so each has its own enqueue helper that passes
 * replies to handleResponse under the tag. doUnLike sends a like request with the attitude fixed
 * to false and, on success, echoes the key and position.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.article.model.AttitudeActivityPage;
import com.talvirio.social.article.model.CommentActivityPage;
import com.talvirio.social.article.ArticleAttitude;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.presenter3.ILikeAboutMeModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeMePresenter extends BaseModel implements ILikeAboutMeModel {

    public LikeMePresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    /**
     * 初始化关于我的被赞页面
     * @param httpTag 标志
     */
    @Override
    public void initAboutMeLike(String httpTag) {
        // Passes null page values; the tag alone decides which list is fetched. For example,
        // initCommentMePage leads to getCommentMeList with null page values.
        loadLikePage(httpTag, null, null);
    }


    /**
     * 加载数据
     * @param httpTag 标志
     * @param pageSize 页码
     * @param pageCount 页数
     */
    private void loadLikePage(String httpTag, Integer pageSize, Integer pageCount) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), httpTag);
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            // Each tag is compared by calling equals on the literal, so a null httpTag matches no
            // branch. A tag outside the eight listed, or null, passes the network check but sends
            // no request and never reaches the callback.
            if ("initLikeMePage".equals(httpTag) || "loadNextLikeMePage".equals(httpTag)) {
                // These list calls send only the page params, with no header from getRequestHead,
                // unlike the feed loaders.
                Call<ApiResponse<AttitudeActivityPage>> likeMeList =
                        iHiStreet.getLikeMeList(buildPageParams(pageSize, pageCount));
                observeLikeCall(likeMeList, httpTag);
            } else if ("initMeLikePage".equals(httpTag) || "loadNextMeLikePage".equals(httpTag)) {
                Call<ApiResponse<AttitudeActivityPage>> sendLikeList =
                        iHiStreet.getSendLikeList(buildPageParams(pageSize, pageCount));
                observeLikeCall(sendLikeList, httpTag);
            } else if ("initCommentMePage".equals(httpTag) || "loadNextCommentMePage".equals(httpTag)) {
                Call<ApiResponse<CommentActivityPage>> hiStreetBoCall = iHiStreet.getCommentMeList(
                        buildPageParams(pageSize, pageCount));
                observeCommentCall(hiStreetBoCall, httpTag);
            } else if ("initMeCommentPage".equals(httpTag) || "loadNextMeCommentPage".equals(httpTag)) {
                Call<ApiResponse<CommentActivityPage>> hiStreetBoCall = iHiStreet.getSendCommentList(
                        buildPageParams(pageSize, pageCount));
                observeCommentCall(hiStreetBoCall, httpTag);
            }
        }
    }

    /**
     * Enqueues a comment-page call. HTTP replies of any status go to handleResponse and errors
     * with no reply go to handleFailure, both under the captured tag.
     */
    private void observeCommentCall(Call<ApiResponse<CommentActivityPage>> hiStreetBoCall, final String httpTag) {
        hiStreetBoCall.enqueue(new Callback<ApiResponse<CommentActivityPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<CommentActivityPage>> call, Response<ApiResponse<CommentActivityPage>> response) {
                handleResponse(response, httpTag);
            }

            @Override
            public void onFailure(Call<ApiResponse<CommentActivityPage>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(), httpTag);
            }
        });
    }

    /**
     * Works like observeCommentCall but for the like-page type. Two helpers exist because the
     * Call's element type differs between the two lists.
     */
    private void observeLikeCall(Call<ApiResponse<AttitudeActivityPage>> attitudeCall, final String httpTag) {
        attitudeCall.enqueue(new Callback<ApiResponse<AttitudeActivityPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<AttitudeActivityPage>> call, Response<ApiResponse<AttitudeActivityPage>> response) {
                handleResponse(response, httpTag);
            }

            @Override
            public void onFailure(Call<ApiResponse<AttitudeActivityPage>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(), httpTag);
            }
        });
    }

    /**
     * Withdraws a like by always sending attitude false, and the success echo reports false with
     * the given key and position. All outcomes, including no network, use the tag doLike.
     */
    @Override
    public void doUnLike(final String microTripKey, final int position) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doLike");
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            ArticleAttitude attitudeParam = new ArticleAttitude();
            attitudeParam.setAttitude(false);
            attitudeParam.setArticlePrimaryKey(microTripKey);
            Call<ApiResponse<String>> attitudeCall = iHiStreet.postLikeArticle(microTripKey, attitudeParam);
            attitudeCall.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    if (requestCallback != null) {
                        // Success needs a 2xx status and the body's success flag. Otherwise the
                        // body's message, or an empty string when there is no body or
                        // ResourceUtils treats the message as null, goes to onFailed.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            ResponseStateBo responseStateBo = new ResponseStateBo(microTripKey, position, false);
                            requestCallback.onSuccess(responseStateBo, "doLike");
                        } else {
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
     * 加载数据
     * @param httpTag 标志
     * @param pageSize
     * @param pageCount
     */
    @Override
    public void loadNextAboutMeLike(String httpTag, int pageSize, int pageCount) {
        // The ints are boxed into the same loader that initAboutMeLike uses, and the tag picks the
        // list in the same way. For example, loadNextMeLikePage with 10 and 2 calls
        // getSendLikeList.
        loadLikePage(httpTag, pageSize, pageCount);
    }
}
