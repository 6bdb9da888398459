/*
 * Pairs an error message with the tag of the HTTP request it came from; both fields are null until
 * set.
 */
package com.garsavo.histreet.bo;

public class ErrorInfo {
    private String errorMsg;
    private String requestHttpTag;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestHttpTag() {
        return requestHttpTag;
    }

    public void setRequestHttpTag(String requestHttpTag) {
        this.requestHttpTag = requestHttpTag;
    }
}
