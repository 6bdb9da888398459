/*
 * Generic wrapper for an HTTP result: a success flag, a payload of type T and the tag of the
 * request. Whatever T is, data is null and success is false until set.
 */
package com.garsavo.histreet.bo;

public class HttpResponse<T> {
    private boolean success;
    private T data;
    private String httpTag;

    public String getHttpTag() {
        return httpTag;
    }

    public void setHttpTag(String httpTag) {
        this.httpTag = httpTag;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
