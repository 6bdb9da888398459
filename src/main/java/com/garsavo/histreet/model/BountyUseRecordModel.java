/*
 * Requests for bounty use records: the paged list, one record's details, the outcome of a use,
 * verification, and creation of a use code. Each method runs checkParam first, which reports a
 * null argument or missing network under the method's tag. It then enqueues the call and routes
 * the result through handleResponse or handleFailure.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.order2.ApiResult;
import com.talvirio.social.order2.BountyRecordDetail;
import com.talvirio.social.order2.BountyRecordPageV2;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter3.BountyUseRecordApi;
import com.garsavo.histreet.presenter3.RequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 赏金的使用记录
 */
public class BountyUseRecordModel extends BaseModel implements BountyUseRecordApi {


    public BountyUseRecordModel(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void requestUseRecordList(PageQuery pageBo) {
        String httpTag = "getBountyUseRecordList";
        // checkParam runs before the page number is read, so a null query or missing network is
        // always reported under the first-page tag, even for a load-more.
        if (checkParam(httpTag, pageBo)) {
            // Page 1 refreshes the list and any other page loads more; page 3, for instance, is
            // tagged getLoadNextBountyUseRecordList.
            if (pageBo.getPageSize() == 1) {
                httpTag = "getBountyUseRecordList";
            } else {
                httpTag = "getLoadNextBountyUseRecordList";
            }
            // Copied into a final local because the anonymous callback cannot capture the
            // reassigned httpTag.
            final String finalHttpTag = httpTag;
            // buildPageParams(pageBo) needs a non-null pageBo, which checkParam has just ensured.
            Call<ApiResponse<BountyRecordPageV2>> call = apiService.requestUseRecordList(buildPageParams(pageBo));
            call.enqueue(new Callback<ApiResponse<BountyRecordPageV2>>() {
                @Override
                public void onResponse(Call<ApiResponse<BountyRecordPageV2>> call, Response<ApiResponse<BountyRecordPageV2>> response) {
                    handleResponse(response, finalHttpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<BountyRecordPageV2>> call, Throwable t) {
                    // t.getMessage may be null, in which case handleFailure reports the no-network
                    // text.
                    handleFailure(t.getMessage(), finalHttpTag);
                }
            });
        }
    }

    @Override
    public void requestUseRecordDetails(String key) {
        final String httpTag = "getBountyUseRecordDetails";
        // key is passed to the API as given; checkParam only rejects null.
        if (checkParam(httpTag, key)) {
            Call<ApiResponse<BountyRecordDetail>> call = apiService.requestUseRecordDetails(key);
            call.enqueue(new Callback<ApiResponse<BountyRecordDetail>>() {
                @Override
                public void onResponse(Call<ApiResponse<BountyRecordDetail>> call, Response<ApiResponse<BountyRecordDetail>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<BountyRecordDetail>> call, Throwable t) {
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }

    @Override
    public void requestUseResult(String key) {
        final String httpTag = "getBountyUseResult";
        if (checkParam(httpTag, key)) {
            // The ApiResult payload's tag is not among those cacheResult handles, so the result is
            // delivered but never cached.
            Call<ApiResponse<ApiResult>> call = apiService.requestUseResult(key);
            call.enqueue(new Callback<ApiResponse<ApiResult>>() {
                @Override
                public void onResponse(Call<ApiResponse<ApiResult>> call, Response<ApiResponse<ApiResult>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<ApiResult>> call, Throwable t) {
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }

    @Override
    public void requestVerificationBounty(String key) {
        final String httpTag = "getVerificationBounty";
        if (checkParam(httpTag, key)) {
            // A String payload is expected, so onSuccess receives the server's data string or,
            // when data is null, its message or the generic success text.
            Call<ApiResponse<String>> call = apiService.requestVerificationBounty(key);
            call.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }

    @Override
    public void requestCreateUseCode(String useBountySum) {
        final String httpTag = "getBountyUseCode";
        // useBountySum is passed through as text with no format check here; only null stops the
        // request.
        if (checkParam(httpTag, useBountySum)) {
            Call<ApiResponse<String>> call = apiService.requestCreateUseCode(useBountySum);
            call.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    handleFailure(t.getMessage(), httpTag);
                }
            });
        }
    }
}
