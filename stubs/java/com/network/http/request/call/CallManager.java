// Stand-in for the app maker's HTTP library (com.network.http.request.call, not published): holds the one OkHttp
// client of the library's uploads and downloads, and cancels their calls.
package com.network.http.request.call;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CallManager {
    private static final CallManager instance = new CallManager();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static CallManager getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    // cancels every upload and download still queued or running
    public void cancelCall() {
        client.dispatcher().cancelAll();
    }
}
