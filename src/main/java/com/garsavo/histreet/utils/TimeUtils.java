package com.garsavo.histreet.utils;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static final SimpleDateFormat dateTimeSecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * A null time gives an empty string rather than an exception.
     */
    public static String getTime(Long timeInMillis) {
        if (timeInMillis == null) {
            return "";
        } else {
            return TimeUtils.getTime(timeInMillis, TimeUtils.dateTimeSecondFormat);
        }
    }

    /**
     * Get the time in ms in the long type
     */
    public static long getCurrentTimeInLong() {
        // Wall-clock time, which may lie before a stored time if the device clock moves back.
        return System.currentTimeMillis();
    }

    /**
     * @return Get the time in ms since boot, not counting time spent in deep sleep
     */
    public static final long uptimeMillis() {
        // Not comparable with epoch timestamps from getCurrentTimeInLong.
        return SystemClock.uptimeMillis();
    }

    /**
     * Convert time to long time, 0 if it cannot be parsed
     */
    public static long getTimeInLong(SimpleDateFormat dateFormat, String
            time) {
        // Stays 0 when parsing fails; the exception is only printed, not rethrown.
        long result = 0;
        try {
            Date date = dateFormat.parse(time);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get system time in yyyy-MM-dd
     * HH:mm:ss
     */
    public static String getCurrentTimeInString() {
        // Boxes to Long, so the null branch of getTime(Long) never applies here.
        return getTime(getCurrentTimeInLong());
    }

    /**
     * Get the system time in the format
     */
    public static String getCurrentTimeInString(SimpleDateFormat dateFormat
    ) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    /**
     * Formats the time with the pattern; a null pattern gives "yyyy-MM-dd HH:mm:ss".
     */
    public static String getStringTimeToFormat(String pattern, long timeInMillis) {
        SimpleDateFormat dateFormat = pattern == null ? dateTimeSecondFormat : new SimpleDateFormat(pattern);
        return getTime(timeInMillis, dateFormat);
    }

    public static String getStringTimeToFormat(String pattern) {
        return getStringTimeToFormat(pattern, getCurrentTimeInLong());
    }

}
