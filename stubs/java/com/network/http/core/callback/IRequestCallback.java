// Stand-in for the app maker's HTTP library (com.network.http.core, not published): a request's answer, on the main looper.
package com.network.http.core.callback;

import com.network.http.core.bo.HttpResponseBo;

public interface IRequestCallback {
    void onSuccess(HttpResponseBo httpResponseBo);

    void onFailure(HttpResponseBo httpResponseBo);
}
