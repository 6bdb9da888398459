/*
 * Loads data for a page built from layout modules: the initial layout and data, later pages of
 * product data, module key lists and mall data. Each request is built and enqueued inside a
 * Runnable handed to ThreadPoolManager. The public methods therefore return at once, and results
 * arrive later through handleResponse or handleFailure under a fixed tag. Generic arguments are
 * used only when they are a PageQuery. The init request is still sent without one, using an empty
 * key and an empty map. The paging requests send nothing without one.
 */
package com.garsavo.histreet.model;

import com.common.lib.util.ThreadPoolManager;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.DataDto;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.nearmall.NearMallPage;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>精选页面的Model</p>
 */

public class ChoiceModel extends BaseModel implements com.garsavo.histreet.presenter3.IChoiceModel {

    public ChoiceModel(com.garsavo.histreet.presenter3.RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public <T> void initChoice(final T data) {
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                // These defaults are what gets sent when data is not a PageQuery.
                String pageKey = "";
                Map<String, Object> requestParamMap = new HashMap<String, Object>();
                if (data != null && data instanceof PageQuery) {
                    PageQuery pageBo = (PageQuery) data;
                    pageKey = pageBo.getKey();
                    // The "init" flag is set only for a PageQuery. "mallKey" is added only when
                    // ext passes isNotNullStr, so an empty ext leaves the map with the single
                    // flag.
                    requestParamMap.put("init", true);
                    if (ResourceUtils.isNotNullStr(pageBo.getExt())) {
                        requestParamMap.put("mallKey", pageBo.getExt());
                    }
                }
                retrofitManager.getRequestResult(ApiService.class).getLayoutAndDataList(pageKey, requestParamMap).enqueue(new Callback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                        handleResponse(response, "initChoice");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                        handleFailure(t.getMessage(), "initChoice");
                    }
                });
            }
        });
    }

    @Override
    public <T> void loadNextDataChoice(T data) {
        // cacheResult only sends the request under "loadNextChoice"; this class stores no result.
        cacheResult(data, "loadNextChoice");
    }

    private <T> void cacheResult(final T data, final String httpTag) {
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                // A null or non-PageQuery argument ends the Runnable with no request, so no tag is
                // reported at all.
                if (data != null && data instanceof PageQuery) {
                    PageQuery pageBo = (PageQuery) data;
                    Map<String, String> requestMap = buildPageParams(pageBo.getPageSize(), pageBo.getPageCount());
                    // The page key goes as a separate argument, and paging values go in the string
                    // map.
                    retrofitManager.getRequestResult(ApiService.class).getDataProductList(pageBo.getKey(), requestMap).enqueue(new Callback<ApiResponse<String>>() {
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
        });
    }

    //初始化或记载moduleData
    private <T> void loadModuleKeyList(final T data, final String httpTag) {
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                if (data != null && data instanceof PageQuery) {
                    PageQuery pageBo = (PageQuery) data;
                    Map<String, String> requestMap = buildPageParams(pageBo.getPageSize(), pageBo.getPageCount());
                    // Unlike the other calls here, the reply is typed as DataDto rather than
                    // String.
                    retrofitManager.getRequestResult(ApiService.class).getDataToModuleKeyList(pageBo.getKey(), requestMap).enqueue(new Callback<ApiResponse<DataDto>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<DataDto>> call, Response<ApiResponse<DataDto>> response) {
                            handleResponse(response, httpTag);
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<DataDto>> call, Throwable t) {
                            handleFailure(t.getMessage(), httpTag);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void requestDataToModuleKey(PageQuery request) {
        if (request != null) {
            // pageSize 1 gives "initModuleData", and any other value, such as 2, gives
            // "loadNextModuleData". A null request sends nothing and reports nothing.
            if (request.getPageSize() == 1) {//初始化
                loadModuleKeyList(request, "initModuleData");
            } else {//加载下一页
                loadModuleKeyList(request, "loadNextModuleData");
            }
        }
    }

    /**
     * Runs on a worker thread. The only value sent is the one built by getRequestHead for
     * "requestMallData". There is no network check before the call.
     */
    @Override
    public void requestMallList(PageQuery request) {
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {

                // The header is built on the worker thread, right before the call that uses it.
                String requestHead = getRequestHead("requestMallData");

                retrofitManager.getRequestResult(ApiService.class).requestMallData(requestHead).enqueue(new Callback<ApiResponse<NearMallPage>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<NearMallPage>> call, Response<ApiResponse<NearMallPage>> response) {
                        handleResponse(response, "requestMallData");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<NearMallPage>> call, Throwable t) {
                        handleFailure(t.getMessage(), "requestMallData");
                    }
                });
            }
        });
    }
}
