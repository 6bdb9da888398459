/*
 * Asks the server whether a newer build exists for the given package and version code, and reports
 * the answer to the RequestCallback under the tag "updateAppTag". When offline it fails at once
 * with the no-network message and sends nothing. Otherwise the inherited retrofitManager builds an
 * ApiService and the call runs asynchronously, with its outcome passed to the inherited
 * handleResponse or handleFailure.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.update.model.UpdateInfo;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUpdatePresenter extends BaseModel{

    public AppUpdatePresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    public void checkUpdateAppVersion(String packageName, int versionCode){
        if(!isNetworkAvailable()){
            // The offline branch reports through the same tag as a network failure, so the caller
            // handles both kinds of failure in one place.
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "updateAppTag");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            Map<String,String> getRequestParamMap = new HashMap<>();
            // The version code goes out as a decimal string, so 42 is sent as "code"="42" next to
            // "pkg".
            getRequestParamMap.put("code", String.valueOf(versionCode));
            getRequestParamMap.put("pkg", packageName);

            iHiStreet.postUpdateApp(getRequestParamMap)
                    .enqueue(new Callback<ApiResponse<UpdateInfo>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<UpdateInfo>> call, Response<ApiResponse<UpdateInfo>> response) {
                            handleResponse(response, "updateAppTag");
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<UpdateInfo>> call, Throwable t) {
                            t.printStackTrace();
                            handleFailure(t.getMessage(), "updateAppTag");
                        }
                    });
        }
    }
}
