package com.garsavo.histreet.presenter3;

/**
 * 异步请求的回调接口
 */
public interface RequestCallback {

    /**
     * 异步请求成功的回调方法
     *
     * @param result  - 返回结果
     * @param <T>
     */
    <T> void onSuccess(T result, String call_method);

    <T> void onFailed(T result, String call_method);

}
