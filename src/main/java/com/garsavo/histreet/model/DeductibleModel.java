/*
 * Requests paged records of deductible bounty and of sales, plus a single deductible bounty
 * lookup. Each method first calls checkParam with its base tag and sends nothing when it returns
 * false. Requests go through the inherited apiService field rather than retrofitManager. Replies
 * and errors pass to handleResponse and handleFailure. The two paged methods switch to a
 * "getLoadNext…" tag whenever pageSize is not 1.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.PageQuery;
import com.talvirio.social.order2.BountyRecordPage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>可抵扣赏金和销售码记录</p>
 */
public class DeductibleModel extends BaseModel implements com.garsavo.histreet.presenter3.IBountyDeductibleModel {

    public DeductibleModel(com.garsavo.histreet.presenter3.RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void requestBountyDeductibleRecord(PageQuery pageBo) {
        final String httpTag ="getBountyDeductibleRecord";
        // checkParam is given the base tag, not the next-page tag, so anything it reports for a
        // later page carries the base tag.
        if(checkParam(httpTag,pageBo)){
            // pageSize 1 keeps "getBountyDeductibleRecord", and pageSize 2 gives
            // "getLoadNextBountyDeductibleRecord".
            final String requestHttpTag = pageBo.getPageSize() == 1?httpTag:"getLoadNextBountyDeductibleRecord";

            // This buildPageParams overload takes the whole PageQuery rather than separate size
            // and count.
            apiService.requestBountyDeductibleRecord(buildPageParams(pageBo)).enqueue(new Callback<ApiResponse<BountyRecordPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<BountyRecordPage>> call, Response<ApiResponse<BountyRecordPage>> response) {
                    handleResponse(response, requestHttpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<BountyRecordPage>> call, Throwable t) {
                    handleFailure(t.getMessage(), requestHttpTag);
                }
            });
        }
    }

    @Override
    public void requestSaleDeductibleRecord(PageQuery pageBo) {
        final String httpTag ="getSaleDeductibleRecord";
        if(checkParam(httpTag, pageBo)) {
            final String requestHttpTag = pageBo.getPageSize() == 1 ? httpTag : "getLoadNextSaleDeductibleRecord";

            // The sales record reply stays a raw String, while the bounty record reply is typed as
            // BountyRecordPage.
            apiService.requestSaleDeductibleRecord(buildPageParams(pageBo)).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, requestHttpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    handleFailure(t.getMessage(), requestHttpTag);
                }
            });
        }
    }

    @Override
    public void requestDeductibleBounty(String requestParam) {
        final String httpTag = "getDeductibleBounty";
        // The string goes through the same checkParam and is then passed on unchanged, under one
        // tag with no paging.
        if(checkParam(httpTag,requestParam)){

            apiService.requestDeductibleBounty(requestParam).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response,httpTag);
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    handleFailure(t.getMessage(),httpTag);
                }
            });
        }
    }
}
