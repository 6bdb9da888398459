/*
 * Fetches the user's message center state from the server and reports it to the RequestCallback
 * under the tag "getMsgData", which differs from the method name getTipMsgCount. Offline, the
 * no-network text is reported through handleFailure with the same tag and no request is made.
 * Online, the ApiService call is enqueued and its result goes to the inherited handleResponse or
 * handleFailure.
 */
package com.garsavo.histreet.model;

import com.talvirio.social.login.response.MessageCenterState;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.presenter3.MsgModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgPresenter extends BaseModel implements MsgModel {

    public MsgPresenter(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void getTipMsgCount() {
        if(!isNetworkAvailable()){
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "getMsgData");
        }else{
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.getUserSystemMsgInfo().enqueue(new Callback<ApiResponse<MessageCenterState>>() {
                @Override
                public void onResponse(Call<ApiResponse<MessageCenterState>> call, Response<ApiResponse<MessageCenterState>> response) {
                    handleResponse(response, "getMsgData");
                }

                @Override
                public void onFailure(Call<ApiResponse<MessageCenterState>> call, Throwable t) {
                    // The stack trace is printed, then only the throwable's message, which may be
                    // null, is passed on.
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "getMsgData");
                }
            });
        }
    }
}
