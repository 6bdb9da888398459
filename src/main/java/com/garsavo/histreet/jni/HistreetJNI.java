/*
 * Declares instance methods implemented in the native library histreet_android, which the static
 * block loads once when the class is initialized. If that load fails, the class cannot be used,
 * and each call needs a HistreetJNI instance.
 */
package com.garsavo.histreet.jni;

/**
 * 调用jni接口和工具类
 */
public class HistreetJNI {

    public static final int NAME_WB_APP_KEY = 1;
    public static final int NAME_QQ_APP_ID = 2;
    public static final int NAME_WX_APP_SECRET = 3;
    public static final int NAME_WX_APP_ID = 4;


    static {
        System.loadLibrary("histreet_android");
    }


    public native String encodeUserInfoData(String source);

    public native String decodeUserInfoData(String source);


    public native String encodeData(Object context, String keyName, String source);

    public native String decodeData(Object context, String keyName, String source);


    public native String getSMSAppKey(Object context);

    public native String getSMSAppSecret(Object context);


    public native String getAppIdToName(Object context, int name);

}
