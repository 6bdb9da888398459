/*
 * Uploads a batch of local files through UploadManager and reports once, after every distinct path
 * has an answer. uploadFileList starts one upload per distinct path. Each response records either
 * the first returned VideoResource or the error message under that path, then calls notifyIfDone.
 * When successes plus failures reach the distinct count, the callback receives the successful
 * paths and items in input order plus the failure map, and the shared state is reset for the next
 * batch.
 */
package com.garsavo.histreet.helper;

import com.alibaba.fastjson.JSON;
import com.network.http.core.bo.HttpResponseBo;
import com.network.http.core.callback.IRequestCallback;
import com.talvirio.social.media.MediaFileList;
import com.talvirio.social.media.VideoResource;
import com.garsavo.histreet.upload.UploadManager;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** 图片上传 **/

public class PicUploader {
    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(PicUploader.class,true);
    /**
     * Keyed by path, so a path listed twice is uploaded and stored only once.
     */
    private Map<String, VideoResource> uploadResults;
    private Map<String,String> failedMessages;

    private UploadCallback callback;

    /**
     * Number of distinct paths in the current batch; notifyIfDone compares against it to detect
     * completion.
     */
    private int totalCount;

    private List<String> uploadFilePaths;//上传的文件

    private List<String> successPaths;//上传成功的文件路径列表
    private List<VideoResource> successItems;//上传成功的文件列表

    public interface UploadCallback{
        public void onUploadResult( List<String> successPaths, List<VideoResource> successItems, Map<String, String> failedMessages);
    }

    public PicUploader(UploadCallback iUploadFileCallback){
        callback=iUploadFileCallback;
        uploadResults =new HashMap<String, VideoResource>();
        failedMessages=new HashMap<String, String>();
        successPaths=new ArrayList<String>();
        successItems=new ArrayList<>();
    }

    /**@param uploadFileList  上传文件路径列表**/
    public void uploadFileList(List<String> uploadFileList) throws FileNotFoundException {
        if( CollectionUtils.isNotEmpty(uploadFileList)){
            // Holds the caller's own list, not a copy, so the clear() in notifyIfDone empties that
            // list too.
            uploadFilePaths=uploadFileList;
            // LinkedHashSet keeps first-seen order while dropping duplicates, e.g. [a, b, a]
            // uploads a then b with totalCount 2.
            LinkedHashSet<String> distinctPaths = new LinkedHashSet<>(uploadFileList);
            totalCount=distinctPaths.size();
            for(String uploadFilePath : distinctPaths){
                uploadFile(uploadFilePath);
            }
        }
    }


    private void uploadFile(final String uploadFilePath) throws FileNotFoundException {
        LogUtils.d(TAG,"uploadFile","uploadFilePath:"+uploadFilePath);
        UploadManager.getInstance().uploadFile(uploadFilePath, new IRequestCallback() {
            @Override
            public void onSuccess(HttpResponseBo httpResponseBo) {

                String reposnJson = httpResponseBo.getResponseResult();
                MediaFileList uploadResultDto = JSON.parseObject(reposnJson, MediaFileList.class);
                List<VideoResource> itemDtos = uploadResultDto.getItems();
                // Only the first item of the response is kept for this path.
                uploadResults.put(uploadFilePath,itemDtos.get(0));
                notifyIfDone();
                LogUtils.d(TAG,"onFailure","onSuccess:");
            }

            @Override
            public void onFailure(HttpResponseBo httpResponseBo) {
                LogUtils.d(TAG,"onFailure","httpResponseBo:"+httpResponseBo.getResponseErrorMsg());
                failedMessages.put(uploadFilePath, httpResponseBo.getResponseErrorMsg());
                notifyIfDone();
            }
        });
    }


    private void notifyIfDone() {
        int failedSize=failedMessages.size();
        int successSize=  uploadResults.size();
        // With a null callback nothing is reported and the batch state is not reset.
        if (callback!=null && (failedSize + successSize == totalCount)) {

            // Walks the original list, duplicates included, so [a, b, a] with all uploads
            // succeeding yields successPaths [a, b, a]; failed paths appear only in
            // failedMessages.
            for (String uploadFilePath : uploadFilePaths) {

                if(uploadResults.containsKey(uploadFilePath)){
                    successPaths.add(uploadFilePath);
                    successItems.add( uploadResults.get(uploadFilePath));
                }

            }

            callback.onUploadResult(successPaths,successItems,failedMessages);
            // failedMessages, successPaths and successItems were just handed to the callback, so
            // fresh objects are used for the next batch instead of clearing these.
            failedMessages=new HashMap<String, String>();
            successPaths=new ArrayList<String>();
            successItems=new ArrayList<>();
            // uploadResults is cleared rather than replaced because it is never handed to the
            // callback.
            uploadResults.clear();
            uploadFilePaths.clear();
        }
    }

}
