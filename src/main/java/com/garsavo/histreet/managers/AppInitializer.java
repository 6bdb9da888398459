/*
 * Runs app start-up for one Activity and later tears it down again. init calls its steps in a
 * fixed sequence: SDK setup, device id, WXAPI registration, patch install, the finish receiver,
 * session login, the permission check and the version check. The PermissionHelper reports back
 * through onPermissionSuccess and onPermissionFailed, which store the permission names in
 * PreferenceStore. A positive version check shows a dialog that can open the download URL. A local
 * FINISH_ACTION broadcast closes the Activity and relaunches MainActivity. recycler must be called
 * once at the end; it clears activity, so nothing here may run afterwards.
 */
package com.garsavo.histreet.managers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.network.http.request.call.CallManager;
import com.common.lib.util.ThreadPoolManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tinker.app.AppHolder;
import com.talvirio.social.update.model.UpdateInfo;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.listener.PermissionCallback;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.model.AppUpdatePresenter;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.helper.PermissionHelper;
import com.garsavo.histreet.utils.AppConstants;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.BroadcastUnregister;
import com.garsavo.histreet.utils.ClickUtils;
import com.garsavo.histreet.utils.DialogUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.MediaImageHelper;
import com.garsavo.histreet.utils.PreferenceStore;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.utils.ViewHelper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * App启动初始化
 * 1.初始化依赖的第三方Sdk
 * 2.请求相应的权限信息
 * 3.添加退出的广播
 **/
public class AppInitializer implements PermissionCallback {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(AppInitializer.class, true);
    /**
     * 用户操作管理
     **/
    private SessionManager sessionManager;
    /**
     * 更新Api
     **/
    private AppUpdatePresenter updateApi;
    /**
     * 权限Helper
     **/
    private PermissionHelper permissionHelper;
    /**
     * activity
     **/
    private Activity activity;


    /**
     * Field initializers such as requestCallback and finishReceiver run before this body, so the
     * update presenter receives a non-null callback; SessionManager gets the application context
     * rather than the Activity.
     */
    public AppInitializer(Activity activity) {
        this.activity = activity;
        sessionManager = new SessionManager(this.activity.getApplicationContext());
        updateApi = new AppUpdatePresenter(requestCallback);
        permissionHelper = new PermissionHelper(this.activity, this);
    }

    /**
     * 方法描述：处理方法执行顺序
     */
    public void init() {
        AppHelper.getInstance().initDependService(activity);
        initDevice();
        registerWxApi();
        applyPatchIfExists();
        registerFinishReceiver();
        sessionManager.updateSession();
        permissionHelper.checkPermission();
        // Sends the package name and the installed versionCode; the answer arrives later in
        // requestCallback.
        updateApi.checkUpdateAppVersion(activity.getPackageName(), AppHelper.getInstance().getPackageInfo().versionCode);
        ForwardManager.getInstance().init();
    }

    /**
     * 方法描述：权限请求返回
     *
     * @param requestCode  请求码
     * @param permissions  权限请求信息
     * @param grantResults 权限请求返回结果
     */
    public void handlerRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Must be called from the Activity's permission result callback so the helper can finish
        // the request started in init.
        permissionHelper.handlerRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 方法描述：注册广播
     */
    private void registerFinishReceiver() {
        // 注册接收的广播
        IntentFilter finishIntentFilter = new IntentFilter("com.garsavo.histreet.FINISH_ACTION");
        // Because it is registered with LocalBroadcastManager, only FINISH_ACTION intents sent
        // inside this process reach finishReceiver.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(finishReceiver, finishIntentFilter);
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 退出重启App
            PushManager.getInstance().stopService(context);
            // Finishes the Activity, then sets an RTC alarm to launch MainActivity 2000 ms later,
            // so a broadcast at time T relaunches at about T+2 s. FLAG_UPDATE_CURRENT with request
            // code 0 reuses a matching PendingIntent. RTC does not wake a sleeping device.
            activity.finish();
            Intent activityIntent = new Intent(context, MainActivity.class);
            PendingIntent restartIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent);
        }
    };

    /**
     * 方法描述：注册微信
     **/
    private IWXAPI wxApi;

    private void registerWxApi() {
        // Signature checking is off, and the registration result is only logged, so a failed
        // registration does not stop start-up.
        wxApi = WXAPIFactory.createWXAPI(activity, AppConstants.appIdFour, false);
        boolean isRegisterSuccess = wxApi.registerApp(AppConstants.appIdFour);
        LogUtils.d(logTag, "initWxShared", "isRegisterSuccess:" + isRegisterSuccess);
    }

    /**
     * 方法描述：初始化设备Id
     */
    private void initDevice() {
        AppHelper.getInstance().initDeviceId();
    }


    /**
     * 方法描述：检测本地是否有补丁文件
     **/
    private void applyPatchIfExists() {
        // Only an existing patch file is passed to TinkerInstaller for the application; when there
        // is no file, nothing happens.
        File patchResult = new File(StorageUtils.getPatchFile());
        if (patchResult.exists()) {
            TinkerInstaller.onReceiveUpgradePatch(HiStreetApplication.getApp(), StorageUtils.getPatchFile());
            LogUtils.d(logTag, "loadPatchApk", "getPatchFile:" + StorageUtils.getPatchFile());
        }
    }


    /**
     * 方法描述：释放占用的资源
     **/
    public void recycler() {
        // Session timers go first, then image caches, the database, pending calls, the thread pool
        // and log files. finishReceiver is unregistered while activity is still set because its
        // application context is needed, and activity is cleared last.
        sessionManager.recycler();
        Glide.get(activity).clearMemory();
        StorageUtils.delCacheLocalPic();
        AppHelper.getInstance().recycler();
        MediaImageHelper.getHelper().clearCache();
        MediaImageHelper.getHelper().recycler();
        CacheDatabase.getInstance().closeDb();
        CallManager.getInstance().cancelCall();
        ThreadPoolManager.get().shutDownThreadPool();
        StorageUtils.deleteFolder(StorageUtils.getLogFolder());

        AppHolder.application = null;

        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(finishReceiver);

        new BroadcastUnregister().unregisterLocalBroadcast();

        ClickUtils.getInstance().clearActionMap();
        ViewHelper.newInstance().recycler();

        activity = null;
    }


    /**
     * 方法描述：打开下载地址
     *
     * @param url 需要打开的Url
     **/
    private void openDownloadUrl(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW lets the system choose the app that handles the URL.
        activity.startActivity(intent);
        LogUtils.d(logTag, "openWebViewDownloadApp", "url:" + url);
    }

    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public <T> void onSuccess(T cls, String requestHttpTag) {
            // Only an UpdateInfo whose isNeedUpdate is TRUE shows the dialog; a null flag counts
            // as no update, and other result types are ignored.
            if (cls != null && cls instanceof UpdateInfo) {
                final UpdateInfo updateDto = (UpdateInfo) cls;
                String remark = updateDto.getRemark();
                if (updateDto.getIsNeedUpdate() != null && updateDto.getIsNeedUpdate()) {
                    DialogUtils.openConfirmAlertDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转到下载地址
                            if (which == 0) {
                                openDownloadUrl(updateDto.getUrl());
                            }
                            dialog.dismiss();
                        }
                    }, ResourceUtils.getString(R.string.tip_update_app_title), remark);
                }
            }
        }


        @Override
        public <T> void onFailed(T cls, String requestHttpTag) {
            LogUtils.d(logTag, "onFailed", "requestHttpTag:" + requestHttpTag);
        }
    };

    @Override
    public void onPermissionSuccess(String[] permissionArray) {
        if (permissionArray != null && permissionArray.length > 0) {
            // A HashSet drops duplicate names before the set is stored under
            // "permissionSuccessArray"; a null or empty array leaves the stored value as it was.
            Set<String> permissionSet = new HashSet<>(Arrays.asList(permissionArray));
            PreferenceStore.getInstance().setSetString("permissionSuccessArray", permissionSet);
        }
    }

    @Override
    public void onPermissionFailed(String[] permissionArray) {
        if (permissionArray != null && permissionArray.length > 0) {
            // Refused permissions are stored the same way under "permissionArray".
            Set<String> permissionSet = new HashSet<>(Arrays.asList(permissionArray));
            PreferenceStore.getInstance().setSetString("permissionArray", permissionSet);
        }
    }

}
