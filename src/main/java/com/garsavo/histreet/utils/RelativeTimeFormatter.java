/*
 * Turns an epoch-millisecond time into a Chinese relative label (just now, or minutes, hours or
 * days ago), measured against the current wall clock. Future times, and times a week or more old,
 * fall back to an absolute yyyy-MM-dd HH:mm string.
 */
package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * 相对时间格式转换
 */

@SuppressLint("SimpleDateFormat")
public class RelativeTimeFormatter {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(RelativeTimeFormatter.class.getSimpleName(), true);

    public static String covertTime(long time) {
        String result = null;
        // Negative input only logs a warning and returns null.
        if (time < 0) {
            LogUtils.w(logTag, "covertTime", "Designated time < 0");
        } else {
            long currentTime = TimeUtils.getCurrentTimeInLong();
            long diff = currentTime - time;
            if (diff < 0) {
                LogUtils.w(logTag, "covertTime", "Designated time > currentTime");
                result = TimeUtils.getTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
            } else {
                LogUtils.d(logTag, "covertTime", "diff:" + diff);

                // Thresholds are in ms: under 300,000 (five minutes) reads as just now. For
                // example, a diff of 5,400,000 truncates to 1 hour ago; the week bound of
                // 604,800,000 still fits in int.
                if (diff < (3600 * 1000 / 12)) {
                    result = "刚刚";
                } else if (diff < (3600 * 1000)) {
                    result = (int) (diff / (60 * 1000)) + "分钟前";
                } else if (diff < (3600 * 1000 * 24)) {
                    result = (int) (diff / (3600 * 1000)) + "小时前";
                } else if (diff < (3600 * 1000 * 24 * 7)) {
                    result = (int) (diff / (3600 * 1000 * 24)) + "天前";
                } else {
                    result = TimeUtils.getTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                }
            }

        }
        return result;
    }
}
