/*
 * Generic holder that pairs a result payload of type T with a status code, a message, a success
 * flag and an extra bundle string; it only stores values and checks nothing.
 */
package com.garsavo.histreet.bo;

public class ApiResponse<T> {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stays null until setData is called, and nothing here ties it to success, so check isSuccess
     * or code before using it.
     */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    private String bundle;

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }
}
