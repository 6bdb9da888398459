/*
 * Loads the points introduction, the user's points data and pages of points records. Each goes
 * through Retrofit, with results passed to BaseModel's handleResponse or handleFailure under a tag
 * string. Every public method checks connectivity before building a request and reports a
 * no-network failure under the same tag the request would use. Records requests pick their tag
 * from the page number, so the receiver can tell a fresh list from an appended page.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.PointsModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.points.PointRecordPage;
import com.talvirio.social.points.RecordContent;
import com.talvirio.social.points.UserPoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointsPresenter extends BaseModel implements PointsModel {

    public PointsPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void doPointsInfo() {

        if(!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doPointsInfo");
            return;
        }

        ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
        // Fetches the introduction content as RecordContent under the doPointsInfo tag.
        iHiStreet.getUserPointsIntroduces().enqueue(new Callback<ApiResponse<RecordContent>>() {
            @Override
            public void onResponse(Call<ApiResponse<RecordContent>> call, Response<ApiResponse<RecordContent>> response) {
                handleResponse(response,"doPointsInfo");
            }

            @Override
            public void onFailure(Call<ApiResponse<RecordContent>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(),"doPointsInfo");
            }
        });
    }

    @Override
    public void doPointsRecordList(int currentPage, int pageSize) {
        String requestHttpTag;
        // Page 1 or lower counts as an initial load, e.g. currentPage 1 gives initPointsRecordList
        // and 2 gives loadNextPointsRecordList.
        if(currentPage>1){
            requestHttpTag="loadNextPointsRecordList";
        }else{
            requestHttpTag="initPointsRecordList";
        }

        // The tag is chosen before this check, so even the no-network failure carries the same tag
        // as the request.
        if(!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), requestHttpTag);
            return;
        }
        requestPointsRecords(requestHttpTag,currentPage,pageSize);
    }

    /**
     * Takes Integer, so the int page values are boxed before reaching buildPageParams; requestHttp
     * is final because the anonymous callback reads it.
     */
    private void requestPointsRecords(final String requestHttp,Integer currentPage,Integer pageSize){

        ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
        iHiStreet.getUserPointsRecord(buildPageParams(currentPage,pageSize)).enqueue(new Callback<ApiResponse<PointRecordPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<PointRecordPage>> call, Response<ApiResponse<PointRecordPage>> response) {
                handleResponse(response,requestHttp);
            }

            @Override
            public void onFailure(Call<ApiResponse<PointRecordPage>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(),requestHttp);
            }
        });

    }

    @Override
    public void doUserPoints() {
        if(!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "doUserPoints");
            return;
        }

        ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
        // Fetches UserPoint data under the doUserPoints tag.
        iHiStreet.getUserPoints().enqueue(new Callback<ApiResponse<UserPoint>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserPoint>> call, Response<ApiResponse<UserPoint>> response) {
                handleResponse(response,"doUserPoints");
            }

            @Override
            public void onFailure(Call<ApiResponse<UserPoint>> call, Throwable t) {
                t.printStackTrace();
                handleFailure(t.getMessage(),"doUserPoints");
            }
        });
    }
}
