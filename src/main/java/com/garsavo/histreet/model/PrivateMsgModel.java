/*
 * Sends and loads private chat messages: it publishes a message, pages through one conversation,
 * lists conversations and deletes a conversation record. Each operation first checks
 * isNetworkAvailable and, with no network, reports a failure under its tag. Otherwise it enqueues
 * one ApiService call whose response goes back to the RequestCallback held by BaseModel. Most
 * responses pass through BaseModel's handleResponse; deletion reads the response itself so it can
 * return the user key and row position along with the result.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.user.model.ChatMessage;
import com.talvirio.social.user.ChatSession;
import com.talvirio.social.user.RecordPage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The interface is written out in full because it has the same simple name as this class.
 */
public class PrivateMsgModel extends BaseModel implements com.garsavo.histreet.presenter3.PrivateMsgModel {

    public PrivateMsgModel(RequestCallback iModelRequestCallback) {
        super(iModelRequestCallback);
    }

    @Override
    public void publishPrivateMsg(String userKey, ChatMessage publishMsg) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "publishPirvateMsg");
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);

            // The message object is sent as given, for the user named by userKey, with no paging.
            iHiStreet.publishPrivateMsg(userKey, publishMsg).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    handleResponse(response, "publishPirvateMsg");
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "publishPirvateMsg");
                }
            });
        }
    }

    @Override
    public void getPrivateMsgDialogue(String userKey, final int pageSize, int pageCount) {
        ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);

        // Any page value above 1 is a follow-on page: 2 gives "loadNextPirvateMsgDialog", while 1
        // or 0 gives "pirvateMsgDialog".
        final String tag = pageSize > 1 ? "loadNextPirvateMsgDialog" : "pirvateMsgDialog";

        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), tag);
        } else {
            // userKey selects the conversation; the page values go only into the query map built
            // by buildPageParams.
            iHiStreet.getPrivateMsgDialogue(userKey, buildPageParams(pageSize, pageCount)).enqueue(new Callback<ApiResponse<ChatSession>>() {
                @Override
                public void onResponse(Call<ApiResponse<ChatSession>> call, Response<ApiResponse<ChatSession>> response) {
                    handleResponse(response, tag);
                }

                @Override
                public void onFailure(Call<ApiResponse<ChatSession>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), tag);
                }
            });
        }
    }

    @Override
    public void getPrivateMsgList() {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "pirvateMsgList");
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);

            iHiStreet.getPrivateMsgList().enqueue(new Callback<ApiResponse<RecordPage>>() {
                @Override
                public void onResponse(Call<ApiResponse<RecordPage>> call, Response<ApiResponse<RecordPage>> response) {
                    handleResponse(response, "pirvateMsgList");
                }

                @Override
                public void onFailure(Call<ApiResponse<RecordPage>> call, Throwable t) {
                    t.printStackTrace();
                    handleFailure(t.getMessage(), "pirvateMsgList");
                }
            });
        }
    }

    @Override
    public void delDialogRecord(final String userKey, final int position) {
        // position is not sent with the request. userKey and position are echoed back in the
        // ResponseStateBo so the receiver knows which row the result belongs to.
        final String recordType = "delPrivateMsg";
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), recordType);
        } else {
            ApiService iHiStreet = retrofitManager.getRequestResult(ApiService.class);
            iHiStreet.delDialogRecord(userKey).enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    // Success is checked at two levels: isSuccessful covers the HTTP status, then
                    // isSuccess on the parsed ApiResponse covers the server's own result.
                    if (response.isSuccessful()) {
                        ApiResponse<String> iHiStreet = response.body();
                        if (iHiStreet.isSuccess()) {
                            // On success the receiver is given a ResponseStateBo, not the String
                            // in the response body.
                            ResponseStateBo responseStateBo = new ResponseStateBo(userKey, position, true);
                            requestCallback.onSuccess(responseStateBo, recordType);
                        } else {
                            String msg = iHiStreet.getMessage();
                            // When ResourceUtils.isNullStr accepts the server message, an empty
                            // string is sent in its place.
                            if (ResourceUtils.isNullStr(msg)) {
                                msg = "";
                            }
                            requestCallback.onFailed(msg, recordType);
                        }
                    } else {
                        // A non-2xx status becomes a message such as "error code is 404", and no
                        // body is read.
                        requestCallback.onFailed("error code is " + String.valueOf(response.code()), recordType);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    // Transport failures, such as no connection or a timeout, go through
                    // handleFailure with the same tag.
                    t.printStackTrace();
                    handleFailure(t.getMessage(), recordType);
                }
            });
        }
    }
}
