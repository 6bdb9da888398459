/*
 * Turns push broadcasts into either a custom notification or a hotfix step. onReceive hands the
 * intent's extras to handlerPerspective, which routes on an integer "action". For a payload
 * action, the bytes are decoded to text and first read as a notification; only if that attempt
 * throws is the text read as a patch config. The notification path stores the parsed card in
 * pushData, may download its icon, and then showNotification reads pushData to build the view. The
 * patch path acts only for a matching app version, and can log the user out, download a patch, or
 * hand the shared patch file to Tinker.
 */
package com.garsavo.histreet.push.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.common.core.download.bo.DownloadBo;
import com.common.core.download.manager.DownloadManager;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.CardInfo;
import com.garsavo.histreet.bo.HotfixConfig;
import com.garsavo.histreet.bo.KeyedData;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.BitmapUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.io.File;

public final class PushReceiver extends BroadcastReceiver {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(PushReceiver.class,true);
    /**
     * Written by handleNotificationMessage and read later by showNotification, possibly from the
     * icon download callback, so the two share this field rather than passing the card along.
     */
    private CardInfo pushData;
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.i(logTag, "onReceive", "onReceive");

        if (intent != null) {

            handlerPerspective(intent);
        }
    }

    public void handlerPerspective(Intent msgIntent) {

        LogUtils.i(logTag, "handlerPerspective", "handlerPerspective");
        Bundle msgBundle;
        if (msgIntent != null) {
            msgBundle = msgIntent.getExtras();
            if (msgBundle != null) {
                // A missing action reads as -1 and falls to the default branch, as does any code
                // other than 10001 or 10002.
                switch (msgBundle.getInt("action", -1)) {
                    // 接收 payload 数据
                    case 10001:
                        handlePayload(msgBundle);
                        break;
                    // 返回 clientId
                    case 10002:{
                        // The client id is only logged here; nothing is stored.
                        String clientId = msgBundle.getString("clientid", null);
                        LogUtils.i(logTag, "handlerPerspective", "clientId :" + clientId);

                        break;
                    }
                    default:
                        LogUtils.i(logTag, "handlerPerspective", "perspective cmd action is error");
                        break;
                }
            }
        }
    }

    private void handlePayload(Bundle msgBundle) {
        byte[] payload;
        payload = msgBundle.getByteArray("payload");
        // A null or empty payload is dropped without any log beyond entry.
        if (payload != null && payload.length > 0) {
            LogUtils.i(logTag, "handlePlayLoadMsg", "payload length not zero");
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String payloadMessage = new String(payload);
            // Any exception from the notification attempt, such as a parse failure or a payload
            // without card data, sends the same text to the patch handler; the debug log below
            // runs only when the notification path succeeded.
            try {
                handleNotificationMessage(payloadMessage);
                LogUtils.d(logTag, "handlePlayLoadMsg", "payloadMessage:" + payloadMessage);
            } catch (Exception e) {
                e.printStackTrace();
                handlePatchMessage(payloadMessage);
            }
        }
    }

    private void handlePatchMessage(String payloadMessage) {
        // Declared final because the download listener below captures it.
        final HotfixConfig patchBo = JSON.parseObject(payloadMessage, HotfixConfig.class);
        // Only a patch aimed at exactly the installed versionCode is acted on; any other version
        // is ignored.
        if (AppHelper.getInstance().getPackageInfo().versionCode == patchBo.getPatchVersionCode()) {

            // The flags are checked in order: install the already downloaded patch file, else log
            // the user out, else download a new patch from the given URL.
            if (patchBo.isLoadPatch()) {
                loadPatch();
            }else {
                if(patchBo.isClearData()){
                        AppSession.exitLogin();
                }else {

                    DownloadBo downloadBo = new DownloadBo();
                    downloadBo.setDownloadFileUrl(patchBo.getPatchUrl());
                    // Saved to the same path loadPatch hands to Tinker, so a later load-only
                    // message installs this file.
                    downloadBo.setSaveFilePath(new File(StorageUtils.getPatchFile()));
                    downloadBo.setiProgressListener(new DownloadManager.DownloadProgressListener() {
                        @Override
                        public void onProgress(long downloadBytes, long totalBytes, boolean done) {


                            // Progress may be reported many times; only the final call with done
                            // set chooses between the plug APK and the patch.
                            if (done) {
                                if (patchBo.isLoadPlugApk()) {
                                    loadPlugApk();
                                } else {
                                    loadPatch();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String bizCode, String errCode) {

                        }
                    });
                    DownloadManager.getInstance().downloadFile(downloadBo);
                }
            }


        }
    }

    private void handleNotificationMessage(String msg) {
        KeyedData notificationBaseDto = JSON.parseObject(msg, KeyedData.class);
        pushData = notificationBaseDto.getData();

        String notificationUrl = pushData.getIconUrl();
        // A non-empty icon URL delays the notification until the icon download finishes or fails;
        // otherwise it is shown at once.
        if (ResourceUtils.isNotNullStr(notificationUrl)) {
            downloadIcon(notificationUrl);
        } else {
            showNotification();
        }
    }

    private void showNotification() {
        String notificationUrl = pushData.getIconUrl();
        //自定义布局
        RemoteViews mRemoteViews = new RemoteViews(HiStreetApplication.getApp().getPackageName(), R.layout.notifice_layout);
        //标题
        mRemoteViews.setTextViewText(R.id.tv_notification_title, pushData.getTitle());
        //内容
        mRemoteViews.setTextViewText(R.id.tv_notification_content, pushData.getContent());
        // Uses the icon cached by downloadIcon when the file exists; a failed or skipped download
        // falls back to the launcher icon.
        if (getIconFile(notificationUrl).exists()) {
            mRemoteViews.setImageViewBitmap(R.id.img_notification_icon
                    , BitmapUtils.getBitmapWithScale(getIconFile(notificationUrl).getAbsolutePath(), 100, 100));
        } else {
            mRemoteViews.setImageViewResource(R.id.img_notification_icon, R.drawable.ic_launcher);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, every push reuses one PendingIntent and
        // replaces its extras with the latest msgType and pushJump values.
        Intent mainActIntent = new Intent(HiStreetApplication.getApp(), MainActivity.class);
        mainActIntent.putExtra("msgType", 1);
        // The jump object is passed as a JSON string under pushJump.
        mainActIntent.putExtra("pushJump", JSON.toJSONString(pushData.getJump()));
        //动作
        PendingIntent pendingIntent =
                PendingIntent.getActivity(HiStreetApplication.getApp(), 0, mainActIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification;
        // Created on first use and kept in the field for later pushes.
        if (notificationManager == null)
            notificationManager = (NotificationManager) HiStreetApplication.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notification when tapped, and DEFAULT_ALL turns on the default
        // sound, vibration and lights.
        Notification.Builder notificationBuilder = new Notification.Builder(HiStreetApplication.getApp())
                .setContent(mRemoteViews)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(HiStreetApplication.getApp().getApplicationInfo().icon, 8888)
                .setDefaults(Notification.DEFAULT_ALL);
        notification = notificationBuilder.build();
        // A fixed id means each new push replaces the previous notification instead of adding
        // another.
        notificationManager.notify(R.id.id_push_notice, notification);
    }

    private void downloadIcon(String iconUrl) {
        DownloadBo downloadBo = new DownloadBo();
        downloadBo.setDownloadFileUrl(iconUrl);

        // Both outcomes end in showNotification, so a failed download still shows the notification
        // with the fallback icon.
        downloadBo.setiProgressListener(new DownloadManager.DownloadProgressListener() {
            @Override
            public void onProgress(long downloadBytes, long totalBytes, boolean done) {
                if (done) {
                    showNotification();
                }
            }

            @Override
            public void onFailure(String bizCode, String errCode) {
                showNotification();
            }
        });
        // Saving to getIconFile lets showNotification find the icon from the same URL.
        downloadBo.setSaveFilePath(getIconFile(iconUrl));
        DownloadManager.getInstance().downloadFile(downloadBo);
    }

    private File getIconFile(String iconUrl) {
        // The path depends only on the URL, so downloadIcon and showNotification resolve the same
        // file.
        return new File(StorageUtils.getPicFolder() + StorageUtils.getFileNameToFilePath(iconUrl));
    }

    private void loadPatch() {
        // Hands the file at the shared patch path to Tinker's installer.
        TinkerInstaller.onReceiveUpgradePatch(HiStreetApplication.getApp(), StorageUtils.getPatchFile());
    }
    private void loadPlugApk() {

    }



}
