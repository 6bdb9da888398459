package com.garsavo.histreet.utils;

import com.garsavo.histreet.app.HiStreetApplication;

/**
 * 字符串与资源工具类
 */
public class ResourceUtils {

    /**
     * null, "" and whitespace-only text count as empty.
     */
    public static boolean isNullStr(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNullStr(String str) {
        return !isNullStr(str);
    }

    public static String getNotNullStr(String str, String defaultStr) {
        return isNullStr(str) ? defaultStr : str;
    }

    public static String getString(int resId) {
        return HiStreetApplication.getApp().getString(resId);
    }

    /**
     * Formats the string resource with the argument, e.g. "￥%1$s" and "9.90" give "￥9.90".
     */
    public static String appendStringToResId(int resId, Object arg) {
        return HiStreetApplication.getApp().getString(resId, arg);
    }

    /**
     * Adds the imageslim label, so the image host serves a slimmed copy.
     */
    public static String getImagelimUrl(String url) {
        return UrlUtils.getImageslim(url, true);
    }
}
