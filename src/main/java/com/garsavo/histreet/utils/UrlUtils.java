/*
 * Builds and takes apart URLs for the app's HTTP calls. These are the user agreement page from
 * UrlConstants, query parameters for category and paging, an "imageslim" marker for images, and a
 * file name pulled from a download URL or local path. Builders that take a URL return it unchanged
 * when it is null or empty.
 */
package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import android.net.Uri;
import android.text.TextUtils;

import com.garsavo.histreet.api.UrlConstants;

import java.io.File;

public class UrlUtils {

    private final static LogUtils.LogTag logTag = LogUtils.getLogTag(UrlUtils.class, true);

    /** 获取用户协议网址 */
    public static String getUserProtocolUrl() {
        // Joins activityHttpUrl and httpPort directly, then the session's index URL segment, then
        // the fixed agreement page path.
        return String.format("%s%s/%s/static/user_agreement.html",
                UrlConstants.activityHttpUrl, UrlConstants.httpPort, AppSession.getActivityIndexUrl());
    }

    /**
     * 添加分类参数
     * @param categoryKey 分类ID
     * @param type 分类类型
     * @return 带分类参数的url
     */
    public static String getCategoryAddParamUrl(String url, String categoryKey, Integer type) {
        // A "?" is always added, so the input should have no query yet. Example: "u", "7", 2 gives
        // "u?categoryId=7&categoryType=2".
        if(!TextUtils.isEmpty(url)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(url);
            buffer.append("?")
                    .append("categoryId").append("=")
                    .append(categoryKey)
                    .append("&")
                    .append("categoryType").append("=")
                    .append(type);
            LogUtils.d(logTag, "getCategoryAddParamUrl", "url : " + buffer.toString());
            return buffer.toString();
        }
        return url;
    }

    /**
     * 发表评论
     */
    public static String getPublishComment(String url, String commentId) {
        return url;
    }

    /** Get the file name of the picture(根据下载地址上的文件名) */
    public static String getFileNameToUrl(String httpUrl) {
        String fileName = null;
        try {
            // 检查连接是否为本地文件路径 
            if(httpUrl.indexOf("http") == -1) {
                fileName = new File(httpUrl).getName();
            } else {
                Uri uri = Uri.parse(httpUrl);
                fileName = uri.getLastPathSegment();
                if(httpUrl.indexOf("http://mmbiz.qpic.cn") != -1){
                    String path = uri.getPath();
                    // The path starts with "/", so element 0 is empty and element 2 is the second
                    // segment. For that host, a segment longer than 35 characters is cut to
                    // characters 10 to 34, 25 in all.
                    String[] pathList = path.split("/");
                    if(pathList.length > 2){
                        String pathImpl = pathList[2];
                        if(pathImpl.length() > 35){
                            fileName = pathImpl.substring(10,35);
                        }else{
                            fileName = pathImpl;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as a null httpUrl, is printed here and the method returns null.
            e.printStackTrace();
        }
        return fileName;
    }

    /** Add Imageslim label */
    public static String getImageslim(String httpUrl, boolean start) {
        int index = httpUrl.indexOf("?");
        StringBuilder stringBuilder = new StringBuilder(httpUrl);
        // With start false the URL is returned unchanged. Otherwise the joiner depends on whether
        // a query exists: "x.jpg" gives "x.jpg?imageslim" and "x.jpg?a=1" gives
        // "x.jpg?a=1&imageslim".
        if(start) {
            if(index == -1) {
                stringBuilder.append("?");
            } else {
                stringBuilder.append("&");
            }
            stringBuilder.append("imageslim");
        }
        return stringBuilder.toString();
    }


    public static String getLoadNextPageUrl(int ppage, int pnumber, String url,boolean joinSymbol) {
        if(!TextUtils.isEmpty(url)) {
            // 10 is only the starting capacity, and the buffer grows as needed.
            StringBuffer buffer = new StringBuffer(10);
            buffer.append(url);
            // The caller decides whether the URL still needs "?". Example: "u", 2, 10, true gives
            // "u?ppage=2&pnumber=10".
            if(joinSymbol){
                buffer.append("?");
            }else{
                buffer.append("&");
            }
                buffer.append("ppage").append("=")
                .append(ppage)
                .append("&")
                .append("pnumber").append("=")
                .append(pnumber);
            LogUtils.d(logTag, "getLoadNextPageUrl", "url : " + buffer.toString());
            return buffer.toString();
        }
        return url;
    }

}
