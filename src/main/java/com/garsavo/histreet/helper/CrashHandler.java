/*
 * Writes the stack trace of an uncaught exception to a timestamped file in the log folder, then
 * schedules an upload service for that file through AlarmManager. It then passes the exception on
 * to the handler that was the default when init ran. init must be called first, because
 * uncaughtException uses the context and the handler it stores.
 */
package com.garsavo.histreet.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.TimeUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Description:捕获没有处理的异常,将崩溃日志写入本地,并定时启动上传服务,再交给默认处理器处理
 */
public class CrashHandler implements UncaughtExceptionHandler{
    private Context context;
    /**
     * Must not be this object, or uncaughtException would call itself; init has to run before this
     * handler is installed as the default.
     */
    private UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log and the alarm come before delegating, since control may not return from the
        // default handler.
        writeCrashLog(ex);
        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * 初始化
     */
    public void init(Context cxt) {
        context = cxt;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 记录程序崩溃的日志
     */
    private void writeCrashLog(Throwable ex) {
        try {
            // The name is the app name, then _error_, then the current time in yyyy_MM_dd_HH_mm_ss
            // form. If writing throws IOException, no upload is scheduled.
            String logPath = StorageUtils.getLogFolder() + File.separator + ResourceUtils.getString(R.string.app_name) + "_error_"
                    + TimeUtils.getStringTimeToFormat("yyyy_MM_dd_HH_mm_ss") + ".log";
            String uploadFilePath = StorageUtils.writerTextToLocal(logPath, LogUtils.getStackTraceString(ex));
            uploadCrashLog(uploadFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 两秒后启动上传服务,将日志上传到七牛
     */
    private void uploadCrashLog(String uploadFilePath) {
        Intent intent = new Intent("com.garsavo.histreet.qiniu.UPLOAD_ACTION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("uploadFilePath", uploadFilePath);
        PendingIntent restartIntent = PendingIntent.getService(
                context, 0, intent, 0);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC fires at wall-clock time now plus 2000 ms without waking the device; setPackage
        // keeps the upload intent inside this app.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent);
    }
}
