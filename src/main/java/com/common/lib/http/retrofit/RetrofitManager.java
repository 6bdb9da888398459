/*
 * Creates Retrofit service proxies for a base URL and keeps one Retrofit per distinct URL string,
 * so every manager for that string shares it. All instances route through one OkHttpClient. The
 * call factory stamps the current token on each request as the request is created. The nested
 * converter factory turns request bodies into JSON or plain text, and turns answers back into
 * objects.
 */
package com.common.lib.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.common.lib.util.SessionManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services for one host. Bodies and answers are JSON through fastjson; a
 * String body is sent as its raw text. Every request carries the session token in the "Token"
 * header, the name the server sends it back under, as it stands when the call is made (a logout
 * clears it right after). Callbacks run on the main looper.
 */
public class RetrofitManager {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final MediaType TEXT_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    private static final OkHttpClient client = new OkHttpClient.Builder().build();

    /**
     * The token is read each time a call is created, not once, so a login or logout affects the
     * next request. A null token leaves the request unchanged, and header() replaces any Token
     * header the request already has.
     */
    private static final okhttp3.Call.Factory callFactory = request -> {
        String token = SessionManager.getInstance().getTokenValue();
        return client.newCall(token == null ? request : request.newBuilder().header("Token", token).build());
    };

    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    private final Retrofit retrofit;

    public RetrofitManager(String baseUrl) {
        // HashMap is not thread-safe. The lock makes the check and the put one step, so concurrent
        // constructors for one URL share a single Retrofit.
        synchronized (retrofits) {
            Retrofit r = retrofits.get(baseUrl);
            if (r == null) {
                // baseUrl() throws on a malformed URL or on one whose path lacks a trailing '/',
                // before anything is cached.
                r = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .callFactory(callFactory)
                        .addConverterFactory(new FastJsonConverterFactory())
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
                retrofits.put(baseUrl, r);
            }
            retrofit = r;
        }
    }

    public <T> T getRequestResult(Class<T> service) {
        return retrofit.create(service);
    }

    private static class FastJsonConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        return JSON.parseObject(value.string(), type);
                    } finally {
                        // Closing in finally frees the connection even when parsing throws.
                        value.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    // Only parameters declared exactly as String go out raw: the value abc is sent
                    // as abc, not as a quoted JSON string. Any other declared type is serialized
                    // with fastjson.
                    if (type == String.class) {
                        return RequestBody.create(TEXT_TYPE, (String) value);
                    }
                    return RequestBody.create(JSON_TYPE, JSON.toJSONString(value));
                }
            };
        }
    }
}
