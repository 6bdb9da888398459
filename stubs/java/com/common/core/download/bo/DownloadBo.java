// Stand-in for the app maker's download library (com.common.core.download, not published): one download request.
package com.common.core.download.bo;

import com.common.core.download.manager.DownloadManager;

import java.io.File;

public class DownloadBo {
    private String downloadFileUrl;
    private File saveFilePath;
    private DownloadManager.DownloadProgressListener iProgressListener;

    public String getDownloadFileUrl() {
        return downloadFileUrl;
    }

    public void setDownloadFileUrl(String downloadFileUrl) {
        this.downloadFileUrl = downloadFileUrl;
    }

    public File getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(File saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public DownloadManager.DownloadProgressListener getiProgressListener() {
        return iProgressListener;
    }

    public void setiProgressListener(DownloadManager.DownloadProgressListener iProgressListener) {
        this.iProgressListener = iProgressListener;
    }
}
