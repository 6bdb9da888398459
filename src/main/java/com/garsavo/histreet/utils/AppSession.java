/*
 * Holds session state and environment settings. Server hosts, ports and path prefixes are picked
 * by a switch on the fixed appEnvInt, and the histreet.host system property can replace every
 * host. The token, user info, encoded user message, default address and public key are persisted
 * through PreferenceStore, and user info is also cached in a static field. Login checks, the token
 * and the cookie all hinge on that user info being non-null. exitLogin relies on reading the phone
 * number before the store is cleared, so the number survives logout. Display helpers read metrics
 * from the application's WindowManager.
 */
package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.lib.util.SessionManager;
import com.talvirio.social.address.list.AddressItem;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.LoginUserBo;
import com.garsavo.histreet.bo.UserBo;

import java.util.Locale;

/**
 * 缓存session数据.
 */
public class AppSession {
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(AppSession.class, true);
    /**
     * In-memory copy of the user info JSON. saveUserInfo sets it and exitLogin clears it. While it
     * is null, getUserInfo falls back to reading the store on every call.
     */
    private static String cachedUserInfo;

    private static AppSession instance;
    /**
     * Computed once, during class initialization, through getScaledDensity.
     * HiStreetApplication.getApp() must therefore already return the app before AppSession is
     * first touched, and later font-scale changes are not picked up.
     */
    public static final float scaledDensity = AppSession.getScaledDensity();
    public static Locale locale = Locale.CHINA;

    /**
     * Lazily creates the single shared instance under a class lock. The instance methods only use
     * static state and PreferenceStore, so each instance behaves the same.
     */
    public static AppSession newInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    /**
     * 当前使用的服务器环境, 取值 -1、0 或 1.
     */
    private static final int appEnvInt = 1;

    /** Setting that points every host (api, pay, cc, activity) at one server, e.g. http://127.0.0.1:8123. */
    public static final String HOST_PROPERTY = "histreet.host";

    /**
     * With appEnvInt fixed at 1, the secure production host is chosen. If histreet.host is set,
     * its value is returned instead, unchanged.
     */
    public static String getHttpUrl(){
        String httpUrl = "";
        switch(appEnvInt){
            case -1:{
                httpUrl = "http://192.168.0.124";
                break;
            }
            case 0:{
                httpUrl = ("http://203.0.113.31");
                break;
            }
            case 1:{
                httpUrl = ("https://www.shop.example");
                break;
            }
            default:{
                httpUrl = "http://192.168.0.124";
                break;
            }
        }
        return System.getProperty(HOST_PROPERTY) != null ? System.getProperty(HOST_PROPERTY) : httpUrl;
    }

    /**
     * Returns a path segment, not a host. The host property is not consulted, so with env 1 it
     * stays empty even when the host is overridden.
     */
    public static String getActivityIndexUrl(){
        String path = "";
        switch(appEnvInt){
            case -1:{
                path = ("shop-activity");
                break;
            }
            case 0:{
                path = ("shop-activity");
                break;
            }
            case 1:{
                path = ("");
                break;
            }
            default:{
                path = ("shop-activity");
                break;
            }
        }
        return path;
    }

    /**
     * The activity host follows the same rule as getHttpUrl: the environment choice, unless
     * histreet.host replaces it.
     */
    public static String getActivityHttpUrl(){
        String activityHttpUrl = "";
        switch(appEnvInt){
            case -1:{
                activityHttpUrl = "http://192.168.0.124";
                break;
            }
            case 0:{
                activityHttpUrl = ("http://203.0.113.31");
                break;
            }
            case 1:{
                activityHttpUrl = ("http://activity.shop.example");
                break;
            }
            default:{
                activityHttpUrl = "http://192.168.0.124";
                break;
            }
        }
        return System.getProperty(HOST_PROPERTY) != null ? System.getProperty(HOST_PROPERTY) : activityHttpUrl;
    }

    /**
     * 支付地址
     */
    public static String getPayHttpUrl(){
        // The pay host uses the same selection, with the same histreet.host override.
        String payHttp = "";
        switch(appEnvInt){
            case -1:{
                payHttp = "http://192.168.0.124";
                break;
            }
            case 0:{
                payHttp = ("http://203.0.113.31");
                break;
            }
            case 1:{
                payHttp = ("https://pay.shop.example");
                break;
            }
            default:{
                payHttp = "http://192.168.0.124";
                break;
            }
        }
        return System.getProperty(HOST_PROPERTY) != null ? System.getProperty(HOST_PROPERTY) : payHttp;
    }

    /**
     * The CC host uses the same selection, with the same histreet.host override.
     */
    public static String getCCHttpUrl(){
        String ccHttp = "";
        switch(appEnvInt){
            case -1:{
                ccHttp = "http://192.168.0.124";
                break;
            }
            case 0:{
                ccHttp = ("http://203.0.113.31");
                break;
            }
            case 1:{
                ccHttp = ("http://cc.shop.example");
                break;
            }
            default:{
                ccHttp = "http://192.168.0.124";
                break;
            }
        }
        return System.getProperty(HOST_PROPERTY) != null ? System.getProperty(HOST_PROPERTY) : ccHttp;
    }

    /**
     * Context path placed in front of API routes. Env 1 serves from the root, so it is empty. The
     * host property does not affect it.
     */
    public static String getIndexPath() {
        String indexPath = "";
        switch(appEnvInt){
            case -1:{
                indexPath = "shop-portal";
                break;
            }
            case 0:{
                indexPath = "shop-portal";
                break;
            }
            case 1:{
                indexPath = "";
                break;
            }
            default:{
                indexPath = "shop-portal";
                break;
            }
        }
        return indexPath;
    }

    /**
     * Env -1 and 0 nest the share page under the activity context, and env 1 serves it at the top
     * level. Any unmatched env falls back to the portal path instead.
     */
    public static String getShareIndexPath() {
        String httpSharePath = "";
        switch (appEnvInt) {
            case -1:{
                httpSharePath = ("shop-activity/7life-app");
                break;
            }
            case 0:{
                httpSharePath = ("shop-activity/7life-app");
                break;
            }
            case 1:{
                httpSharePath = ("7life-app");
                break;
            }
            default:{
                httpSharePath = ("shop-portal");
                break;
            }
        }
        return httpSharePath;
    }

    /**
     * When histreet.host is set, this returns an empty string. The override value carries its own
     * port, and host plus port is concatenated elsewhere (see getQRContent), so a second port must
     * not be appended.
     */
    public static String getHttpPort() {
        String httpPort = "";
        switch(appEnvInt){
            case -1:{
                httpPort = (":8090");
                break;
            }
            case 0:{
                httpPort = (":8090");
                break;
            }
            case 1:{
                httpPort = ("");
                break;
            }
            default:{
                httpPort = (":8090");
                break;
            }
        }
        return System.getProperty(HOST_PROPERTY) != null ? "" : httpPort;
    }

    /**
     * 支付的端口号.
     */
    public static String getPayHttpPort() {
        // As with getHttpPort, the port is dropped when histreet.host is set.
        String payHttpPort = "";
        switch(appEnvInt){
            case -1:{
                payHttpPort = ":8090";
                break;
            }
            case 0:{
                payHttpPort = (":8090");
                break;
            }
            case 1:{
                payHttpPort = ("");
                break;
            }
            default:{
                payHttpPort = ":8090";
                break;
            }
        }
        return System.getProperty(HOST_PROPERTY) != null ? "" : payHttpPort;
    }

    /**
     * 获取文件上传的端口.
     */
    public static String getUploadPort() {
        // Every branch reassigns the starting value. Env -1 uploads on 8080 while env 0 uses 8090,
        // and env 1 has no port. The port is dropped when the host property is set.
        String uploadPort = ":8080";
        switch(appEnvInt){
            case -1:{
                uploadPort = ":8080";
                break;
            }
            case 0:{
                uploadPort = (":8090");
                break;
            }
            case 1:{
                uploadPort = ("");
                break;
            }
            default:{
                uploadPort = ":8080";
                break;
            }
        }
        return System.getProperty(HOST_PROPERTY) != null ? "" : uploadPort;
    }

    /**
     * 获取服务版本号.
     * 
     * @return(如/v2)
     */
    public static String getServerVerion() {
        // Version prefix placed after host and port, e.g. /v2 for env 1. The other known envs add
        // the portal context in front. The host property does not affect it.
        String serverVerion = ":8080";
        switch(appEnvInt){
            case -1:{
                serverVerion = "/shop-portal/v2";
                break;
            }
            case 0:{
                serverVerion = ("/shop-portal/v2");
                break;
            }
            case 1:{
                serverVerion = ("/v2");
                break;
            }
            default:{
                serverVerion = ":8080";
                break;
            }
        }
        return serverVerion;
    }

    /**
     * 支付接口版本号
     */
    public static String getPayServerVerion() {
        // Pay API prefix: env 1 gives /v2, and env -1 and 0 put the pay context in front of it.
        String payServerVerion = ":8080";
        switch(appEnvInt){
            case -1:{
                payServerVerion = "/mallappss-pay/v2";
                break;
            }
            case 0:{
                payServerVerion = ("/mallappss-pay/v2");
                break;
            }
            case 1:{
                payServerVerion = ("/v2");
                break;
            }
            default:{
                payServerVerion = ":8080";
                break;
            }
        }
        return payServerVerion;
    }

    /**
     * The CC prefix is empty for env 1 and the CC context for env -1 and 0.
     */
    public static String getCCServerVersion(){
        String payServerVerion = ":8080";
        switch(appEnvInt){
            case -1:{
                payServerVerion = "/mallappss-cc";
                break;
            }
            case 0:{
                payServerVerion = ("/mallappss-cc");
                break;
            }
            case 1:{
                payServerVerion = "";
                break;
            }
            default:{
                payServerVerion = ":8080";
                break;
            }
        }
        return payServerVerion;
    }

    /**
     * scaledDensity is the display density multiplied by the user's font scale, so it is used to
     * convert sp values to pixels.
     */
    public static float getScaledDensity() {
        Display display = ((WindowManager)HiStreetApplication.getApp().
                getSystemService(HiStreetApplication.getApp().WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.scaledDensity;
    }

    /**
     * 是否弹出确认对话框.
     */
    public boolean isShowDialog() {
        // The "do not remind" flag is stored under the current user's phone number, so each number
        // keeps its own choice. The dialog shows unless true was stored for that number.
        boolean isNotShow = PreferenceStore.getInstance().getBoolean(getUserPhone());
        return !isNotShow;
    }

    /**
     * 设置不再提醒.
     * 
     * @param isNotRemind
     */
    public boolean setNotRemind(boolean isNotRemind) {
        // Writes the flag under the current phone number. exitLogin's clear() wipes these flags
        // too.
        return PreferenceStore.getInstance().
                setBoolean(getUserPhone(), isNotRemind);
    }

    public AddressItem getDefaultAddress(){
        // The address is stored as fastjson text under "defaultAddress". When nothing is stored,
        // this returns null instead of parsing.
        String ticketJson = PreferenceStore.getInstance().getString("defaultAddress");
        if(ticketJson == null){
            return null;
        }
        return JSON.parseObject(ticketJson, AddressItem.class);
    }

    public boolean setDefaultAddress(AddressItem ticketBo){
        // A null argument removes the key, so getDefaultAddress returns null afterwards instead of
        // parsing a stored "null".
        if(ticketBo == null){
            return PreferenceStore.getInstance().removeKey("defaultAddress");
        }
        return PreferenceStore.getInstance().setString("defaultAddress",
                JSON.toJSONString(ticketBo));
    }
    /**
     * Starts from getMetrics, whose widthPixels can be smaller than the full panel, then tries
     * Display.getRealSize for the true width.
     */
    public static int getRealDisplayWidth() {
        WindowManager windowManager = (WindowManager)
                HiStreetApplication.getApp().getSystemService(HiStreetApplication.getApp().WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int realWidth = metrics.widthPixels;
        try {
            Point realSize = new Point();
            // getRealSize is called by reflection. If the lookup or the call throws, the error is
            // logged and the metrics width is kept.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            realWidth = realSize.x;
        } catch (Exception ex) {
            LogUtils.e(logTag, "getRealDisplayWidth_1", ex);
        }
        return realWidth;
    }

    public static int getRealDisplayHeight() {
        WindowManager windowManager = (WindowManager)
                HiStreetApplication.getApp().getSystemService(HiStreetApplication.getApp().WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Unlike the width, no real-size lookup is done, so this height can exclude system
        // decorations.
        return metrics.heightPixels;
    }

    /**
     * Stored under "tokenKey". getToken does not read this key; it reads the token field of the
     * cached user info.
     */
    public static boolean saveToken(String token) {
        return PreferenceStore.getInstance().setString("tokenKey", token);
    }

    /**
     * The cache is set before the write, so getUserInfo returns the new JSON even if the store
     * write reports failure.
     */
    public static boolean saveUserInfo(String json) {
        cachedUserInfo = json;
        return PreferenceStore.getInstance().setString("userInfo", json);
    }


    public static String getUserInfo() {
        // The cache wins over the stored copy. After a process restart, the first read comes from
        // the store.
        return cachedUserInfo != null? cachedUserInfo :
                PreferenceStore.getInstance().getString("userInfo");
    }

    /**
     * Logout clears the cache and the session token. The phone is read first, because
     * PreferenceStore.clear() removes userMsgKey along with the default address, the public key
     * and the per-phone dialog flags. The phone is then written back in a fresh LoginUserBo, so
     * getUserPhone still returns it after logout.
     */
    public static boolean exitLogin() {
        cachedUserInfo = null;
        SessionManager.getInstance().setTokenValue(null);
        //获取电话号码
        String phone = AppSession.getUserPhone();
        LoginUserBo bo = new LoginUserBo();
        bo.setMobileNumber(phone);
        PreferenceStore.getInstance().clear();
        saveUserMsg(JSONObject.toJSONString(bo));

        return true;
    }
    /**
     * The JSON is encoded through AppHelper before storing. If encoding throws, the raw JSON is
     * stored instead, and getUserMsg's fallback copes with that. A null argument is stored as
     * null.
     */
    public static boolean saveUserMsg(String json) {
        if (json != null) {
            try {
                json = AppHelper.getInstance().encodeUserInfo(json);
                LogUtils.d(logTag, "getUserInfo", "userMsg:"+json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return PreferenceStore.getInstance().setString("userMsgKey", json);
    }

    public static String getUserPhone(){
        String phoneStr = "";
        // Returns "" when there is no user message, otherwise the parsed mobile number, which can
        // itself be null. getUserMsg runs twice here, decoding twice.
        if (ResourceUtils.isNotNullStr(AppSession.getUserMsg())) {
            LoginUserBo bo = JSON.parseObject(AppSession.getUserMsg(),
                    LoginUserBo.class);
            if (bo != null){
                phoneStr = bo.getMobileNumber();
            }
        }
        return phoneStr;
    }

    public static String getUserMsg(){
        // Decodes the stored value, then parses it only to check that it is valid JSON. If
        // decoding or parsing throws, the raw stored string is returned, which covers values saved
        // unencoded by saveUserMsg's fallback.
        String userMsg = PreferenceStore.getInstance().getString("userMsgKey");
        if (userMsg != null) {
            try {
                userMsg = AppHelper.getInstance().decodeUserInfoData(userMsg);
                LogUtils.d(logTag, "getUserMsg", "userMsg:"+userMsg);
                JSON.parseObject(userMsg, LoginUserBo.class);
            } catch (Exception e) {
                e.printStackTrace();
                String error = PreferenceStore.getInstance().getString("userMsgKey");
                LogUtils.d(logTag, "getUserMsg", "error:"+error);
                return error;
            }
        }

        LogUtils.d(logTag, "getUserMsg", "end");
        return userMsg;
    }

    /**
     * The cookie is only exposed while user info exists, so after logout this returns null even
     * before the store is cleared.
     */
    public static String getCookie() {
        return AppSession.getUserInfo() != null? PreferenceStore.getInstance().
                getString("cookie") : null;
    }

    public static String getToken() {
        // Parses the whole user info JSON on each call and reads its token field.
        return AppSession.getUserInfo() != null? AppSession.getUserBo().token : null;
    }

    /**
     * Logged in means only that some user info string exists. Its contents are not checked.
     */
    public static boolean isLogin() {
        return AppSession.getUserInfo() != null;
    }

    /**
     * Returns null when no user info is cached or stored.
     */
    public static UserBo getUserBo() {
        String ub = AppSession.getUserInfo();
        if (ub != null) {
            return JSON.parseObject(ub, UserBo.class);
        }

        return null;
    }

    /**
     * Null or empty keys are not stored, and the method returns false. A previously stored key is
     * left in place.
     */
    public static boolean savePublicKey(String key) {
        if (!ResourceUtils.isNullStr(key)) {
            return PreferenceStore.getInstance().setString("publicKey", key);
        }

        return false;
    }

    public static String getPublicKey() {
        return PreferenceStore.getInstance().getString("publicKey");
    }

    /**
     * Builds host + port + coupons path, formatted with key. When the host property is set, the
     * port part is empty, so the result is the override host followed by the path. The
     * StringBuffer capacity is only a starting size and grows as needed.
     */
    public static String getQRContent(String key, String ticketKey) {
        StringBuffer buffer = new StringBuffer(3);
        buffer.append(UrlConstants.httpUrl).append(UrlConstants.httpPort);
        String param = String.format(UrlConstants.completeCouponsPath, key);
        buffer.append(param);

        return buffer.toString();
    }

    /**
     * Returns null if the package manager cannot find this app's own package.
     */
    public static String getVersionName() {
        String versionName = null;
        try{
            PackageManager packageManager = HiStreetApplication.getApp().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    HiStreetApplication.getApp().getPackageName(), 0);
            versionName = packageInfo.versionName;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return versionName;
    }
}
