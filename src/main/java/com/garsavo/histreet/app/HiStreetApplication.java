/*
 * Serves as the application-lifecycle delegate that the Tinker patch loader drives.
 * onBaseContextAttached installs MultiDex, publishes the Application to AppHolder and installs
 * Tinker. onCreate then runs the rest of the setup only in the main process: it sets the static
 * isMainProcess flag and sContentxt (which getApp() returns), turns logging off, starts the map,
 * analytics and SMS libraries, and replaces the default uncaught-exception handler. onLowMemory
 * clears Glide's memory cache before delegating.
 */
package com.garsavo.histreet.app;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.analytics.core.log.LogSwitch;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tendcloud.tenddata.TCAgent;
import com.tinker.app.AppHolder;
import com.tinker.app.TinkerManager;
import com.garsavo.histreet.R;
import com.garsavo.histreet.helper.CrashHandler;
import com.garsavo.histreet.utils.AppHelper;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * Description :  APP入口
 */
public class HiStreetApplication extends DefaultApplicationLike {

    private static final LogUtils.LogTag TAG = LogUtils.getLogTag(HiStreetApplication.class, true);
    /**
     * Stays false in every process except the main one, because only onCreate's main-process
     * branch sets it.
     */
    public static boolean isMainProcess = false;
    /**
     * Set only in the main process, so getApp() returns null in any other process or before
     * onCreate has run.
     */
    private static Context sContentxt;


    public HiStreetApplication(Application application, int tinkerFlags,
                               boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        //you must install multiDex whatever tinker is installed!
        MultiDex.install(base);

        // 如果需要在后台进程，添加此代码
        AppHolder.application = getApplication();
        // Both AppHolder fields receive the same Application instance.
        AppHolder.context = getApplication();

        // 安装tinker
        TinkerManager.setTinkerApplicationLike(this);

        TinkerManager.initFastCrashProtect();
        //should set before tinker is installed
        TinkerManager.setUpgradeRetryEnable(true);

        //installTinker after load multiDex
        TinkerManager.installTinker(this);
        // Tinker.with returns the Tinker instance for this Application, and its result is not kept
        // here.
        Tinker.with(getApplication());
    }

    /**
     * 注册Activity生命周期回调,需要添加@TargetApi
     *
     * @param callback 回调
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Forwards to the wrapped Application, because this delegate is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 判断进程名，保证只有主进程运行
        if (isMainProcessName(getApplication())) {
            isMainProcess = true;// 这里设置相关标记
            sContentxt = getApplication();
            LogUtils.d(TAG, "initLoadPage", "process name main process ");
            // 关闭日志输出
            LogSwitch.setIsOpenLog(false);
            // initParam installs CrashHandler as the default uncaught-exception handler before the
            // map and analytics SDK calls that follow it run.
            initParam();
            SDKInitializer.initialize(sContentxt);
            TCAgent.init(getApplication());
            TCAgent.setReportUncaughtExceptions(true);
        }
    }

    protected void setupLeakCanary() {
        // LeakCanary runs its heap analysis in a separate process, and returning here keeps the
        // leak watcher from being installed inside that process.
        if (LeakCanary.isInAnalyzerProcess(getApplication())) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(getApplication());
    }

    private void enabledStrictMode() {
        // Because of penaltyDeath, any thread-policy violation detected here is logged and then
        // terminates the process.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    /**
     * Finds this process's pid in the running-process list and compares that entry's name with the
     * fixed package name. It returns false when the pid is not listed.
     */
    private boolean isMainProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return "com.garsavo.histreet".equals(appProcess.processName);
            }
        }
        return false;
    }

    public static Context getApp() {
        return sContentxt;
    }

    // app 默认icon
    public static int icon = R.drawable.ic_launcher;

    /**
     * 初始化相关参数
     */
    private void initParam() {
        // 注册短信SDK,这里根据相应的程序AppKey注册
        String appKey = AppHelper.getInstance().getSMSAppKey();
        String appSecret = AppHelper.getInstance().getSMSAppSecret();
        // MobSDK.init is skipped unless both the SMS key and the SMS secret are non-empty.
        if (!ResourceUtils.isNullStr(appKey) && !ResourceUtils.isNullStr(appSecret)) {
            MobSDK.init(getApplication());
        }
        /**
         * 注册全局异常捕获和提示异常提示信息
         */
        CrashHandler appErrorHandler = new CrashHandler();
        appErrorHandler.init(getApplication());
        // Replaces the default handler for every thread that has no uncaught-exception handler of
        // its own.
        Thread.setDefaultUncaughtExceptionHandler(appErrorHandler);
    }

    @Override
    public void onLowMemory() {
        // Glide's in-memory cache is cleared before the framework's own low-memory handling runs.
        Glide.get(getApplication()).clearMemory();
        LogUtils.d(TAG, "onLowMemory", "onLowMemory");
        super.onLowMemory();
    }
}
