/*
 * Started service that uploads a log file, named by path in the start intent, on a pool thread so
 * the main thread is not blocked.
 */
package com.garsavo.histreet.qiniu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.lib.util.ThreadPoolManager;
import com.garsavo.histreet.upload.UploadManager;
import com.garsavo.histreet.utils.ResourceUtils;

public class UploadService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent schedules no work.
        if(intent != null){
            ThreadPoolManager.get().addRunnable(new Runnable() {
                @Override
                public void run() {
                    String uploadFilePath = null;
                    try{
                        uploadFilePath = intent.getStringExtra("uploadFilePath");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An absent or empty path skips the upload; errors from reading the extra or
                    // from uploading are only printed.
                    if(!ResourceUtils.isNullStr(uploadFilePath)){
                        try{
                            UploadManager.getInstance().uploadLogFile(uploadFilePath, null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
