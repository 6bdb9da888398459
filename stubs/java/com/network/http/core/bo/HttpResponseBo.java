// Stand-in for the app maker's HTTP library (com.network.http.core, not published): the answer to a request.
package com.network.http.core.bo;

public class HttpResponseBo {
    private final String responseResult;
    private final String responseErrorMsg;

    public HttpResponseBo(String responseResult, String responseErrorMsg) {
        this.responseResult = responseResult;
        this.responseErrorMsg = responseErrorMsg;
    }

    // the server's answer (body text)
    public String getResponseResult() {
        return responseResult;
    }

    public String getResponseErrorMsg() {
        return responseErrorMsg;
    }
}
