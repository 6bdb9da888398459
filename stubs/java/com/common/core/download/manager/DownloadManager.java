// Stand-in for the app maker's download library (com.common.core.download, not published): downloads a URL to a
// file on OkHttp (the client of com.network.http.request.call.CallManager), reporting progress on the main looper.
package com.common.core.download.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.common.core.download.bo.DownloadBo;
import com.network.http.request.call.CallManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    public interface DownloadProgressListener {
        void onProgress(long downloadBytes, long totalBytes, boolean done);

        void onFailure(String code, String message);
    }

    private static final long PROGRESS_INTERVAL_MS = 100;
    private static final DownloadManager instance = new DownloadManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return instance;
    }

    public void downloadFile(DownloadBo downloadBo) {
        final File target = downloadBo.getSaveFilePath();
        final DownloadProgressListener listener = downloadBo.getiProgressListener();
        Request request = new Request.Builder().url(downloadBo.getDownloadFileUrl()).build();
        CallManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(listener, e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        failure(listener, String.valueOf(response.code()), response.message());
                        return;
                    }
                    long total = response.body().contentLength();
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long done = 0;
                    long lastReport = 0;
                    byte[] buffer = new byte[16 * 1024];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = SystemClock.uptimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                progress(listener, done, total, false);
                            }
                        }
                    }
                    progress(listener, done, total, true);
                } catch (IOException e) {
                    target.delete();
                    failure(listener, e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void progress(final DownloadProgressListener listener, final long done, final long total, final boolean over) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(done, total, over);
                }
            });
        }
    }

    private void failure(final DownloadProgressListener listener, final String code, final String message) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(code, message);
                }
            });
        }
    }
}
