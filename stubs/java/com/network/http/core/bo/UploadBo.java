// Stand-in for the app maker's HTTP library (com.network.http.core, not published): one file upload request.
package com.network.http.core.bo;

import com.network.http.core.callback.IRequestCallback;

import java.io.File;

public class UploadBo {
    private String requestTag;
    private File uploadFile;
    private String requestUrl;
    private IRequestCallback requestCallback;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public IRequestCallback getRequestCallback() {
        return requestCallback;
    }

    public void setRequestCallback(IRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }
}
