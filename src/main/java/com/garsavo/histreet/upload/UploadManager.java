/*
 * Uploads a local file to the upload URL from UrlConstants through the shared HttpManager.
 * uploadFile and uploadLogFile each build a File from the given path and differ only in the system
 * query value. doUploadFile checks that the file exists, wraps the caller's callback and hands an
 * UploadBo to HttpManager. One instance is shared through getInstance.
 */
package com.garsavo.histreet.upload;

import com.network.http.core.bo.HttpResponseBo;
import com.network.http.core.bo.UploadBo;
import com.network.http.core.callback.IRequestCallback;
import com.network.http.core.manager.HttpManager;
import com.garsavo.histreet.api.UrlConstants;
import com.common.lib.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadManager {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(UploadManager.class, true);
    private static volatile UploadManager instance = null;

    private UploadManager() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * racing threads create a single instance and see it fully built.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }


    /**
     * 上传地址
     */
    private String getUploadHttpUrl() {
        LogUtils.d(logTag, "getUploadHttpUrl", "uploadHttpUrl:" + UrlConstants.uploadUrl);
        // File and log uploads share one base URL and differ only in this value: system=4 for
        // files, 6 for logs.
        return UrlConstants.uploadUrl + "?system=4";
    }

    /**
     * 日志上传地址
     */
    private String getUploadLogHttpUrl() {
        return UrlConstants.uploadUrl + "?system=6";
    }

    /**
     * 日志上传
     */
    public void uploadLogFile(String uploadFilePath, IRequestCallback iRequestCallback) throws FileNotFoundException {
        File uploadFile = new File(uploadFilePath);
        doUploadFile(uploadFile, iRequestCallback, getUploadLogHttpUrl());
    }

    /**
     * 文件上传
     */
    public void uploadFile(String uploadFilePath, IRequestCallback iRequestCallback) throws FileNotFoundException {
        File uploadFile = new File(uploadFilePath);
        doUploadFile(uploadFile, iRequestCallback, getUploadHttpUrl());
    }

    /**
     * 上传文件
     *
     * @param uploadFile       上传文件
     * @param iRequestCallback 回调函数
     * @param uploadHttpUrl    上传地址
     */
    private void doUploadFile(File uploadFile, final IRequestCallback iRequestCallback, String uploadHttpUrl) throws FileNotFoundException {
        // A missing file fails at once with a FileNotFoundException carrying its absolute path,
        // before any request is built. Callers must therefore catch this exception as well as
        // handle onFailure.
        if (uploadFile == null || !uploadFile.exists()) {
            throw new FileNotFoundException(uploadFile.getAbsolutePath());
        }
        LogUtils.d(logTag, "uploadFileToQiniu", "uploadHttpUrl:" + uploadHttpUrl);

        UploadBo uploadBo = new UploadBo();
        uploadBo.setRequestTag(UploadBo.class.getSimpleName());
        uploadBo.setUploadFile(uploadFile);
        uploadBo.setRequestUrl(uploadHttpUrl);
        // The wrapper lets the caller pass a null callback and logs each failure's error message
        // before passing it on.
        uploadBo.setRequestCallback(new IRequestCallback() {
            @Override
            public void onSuccess(HttpResponseBo httpResponseBo) {
                if (iRequestCallback != null) {
                    iRequestCallback.onSuccess(httpResponseBo);
                }
            }

            @Override
            public void onFailure(HttpResponseBo httpResponseBo) {
                LogUtils.d(logTag, "onFailure", "httpResponseBo:" + httpResponseBo.getResponseErrorMsg());
                if (iRequestCallback != null) {
                    iRequestCallback.onFailure(httpResponseBo);
                }
            }
        });
        HttpManager.getInstance().uploadFile(uploadBo);
    }


}
