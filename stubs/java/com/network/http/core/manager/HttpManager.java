// Stand-in for the app maker's HTTP library (com.network.http.core, not published): multipart upload of one file
// (form field "file") on OkHttp; the server's answer goes to the request's callback on the main looper.
package com.network.http.core.manager;

import android.os.Handler;
import android.os.Looper;

import com.network.http.core.bo.HttpResponseBo;
import com.network.http.core.bo.UploadBo;
import com.network.http.core.callback.IRequestCallback;
import com.network.http.request.call.CallManager;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {
    private static final HttpManager instance = new HttpManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        return instance;
    }

    public void uploadFile(UploadBo uploadBo) {
        final IRequestCallback callback = uploadBo.getRequestCallback();
        File file = uploadBo.getUploadFile();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(uploadBo.getRequestUrl())
                .tag(uploadBo.getRequestTag())
                .post(body)
                .build();
        CallManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, false, new HttpResponseBo(null, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        answer(callback, true, new HttpResponseBo(text, null));
                    } else {
                        answer(callback, false, new HttpResponseBo(text, response.code() + " " + response.message()));
                    }
                } catch (IOException e) {
                    answer(callback, false, new HttpResponseBo(null, String.valueOf(e.getMessage())));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void answer(final IRequestCallback callback, final boolean success, final HttpResponseBo responseBo) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(responseBo);
                } else {
                    callback.onFailure(responseBo);
                }
            }
        });
    }
}
