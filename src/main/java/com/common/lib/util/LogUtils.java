/*
 * Wraps android.util.Log so that a line is written only when both the global openLog switch and
 * the tag's own enabled flag are true. Callers build LogTag values through getLogTag and pass one,
 * or null for the default tag, to each level method. Every line has the form "Method: <method>,
 * Message: <message>". The switch starts false, so nothing is logged until setIsOpenLog(true) is
 * called.
 */
package com.common.lib.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    /**
     * Pairs a tag string with its own on/off flag; only LogUtils can create one because the
     * constructor is private.
     */
    public static class LogTag {
        private String tag;
        private boolean enabled;

        private LogTag(String tag, boolean enabled) {
            super();
            this.tag = tag;
            this.enabled = enabled;
        }

        public String getTagString() {
            return tag;
        }
    }

    private static boolean openLog = false;
    /**
     * Used whenever a caller passes a null LogTag; it is enabled, so it logs as soon as openLog is
     * true.
     */
    private static final LogTag defaultTag = new LogTag("LogUtils", true);

    public static boolean isOpenLog() {
        return openLog;
    }

    public static void setIsOpenLog(boolean isOpenLog) {
        LogUtils.openLog = isOpenLog;
    }

    public static final LogTag getLogTag(String tag, boolean enabled) {
        return new LogTag(tag, enabled);
    }

    /**
     * The tag is the simple name, so classes with the same simple name in different packages share
     * a tag string; a null cls throws NullPointerException.
     */
    public static final LogTag getLogTag(Class cls, boolean enabled) {
        return new LogTag(cls.getSimpleName(), enabled);
    }

    public static final void v(final LogTag logTag, final String method, final Object message) {
        // A null message is concatenated as the text "null", so a null message still produces a
        // line rather than failing.
        final LogTag tag = logTag != null ? logTag : defaultTag;
        if (tag.enabled && isOpenLog()) {
            Log.v(tag.tag, "Method: " + method + ", Message: " + message);
        }
    }

    public static final void timeConsume(final LogTag logTag, final String method, long time) {
        final LogTag tag = logTag != null ? logTag : defaultTag;
        if (tag.enabled && isOpenLog()) {
            // Logged at info level with the raw number and an " ms" suffix; for example, method
            // "load" with time 42 gives "Method: load, time consume: 42 ms".
            Log.i(tag.tag, "Method: " + method + ", time consume: " + time + " ms");
        }
    }

    public static final void d(final LogTag logTag, final String method, final Object message) {
        final LogTag tag = logTag != null ? logTag : defaultTag;
        if (tag.enabled && isOpenLog()) {
            Log.d(tag.tag, "Method: " + method + ", Message: " + message);
        }
    }

    public static final void i(final LogTag logTag, final String method, final Object message) {
        final LogTag tag = logTag != null ? logTag : defaultTag;
        if (tag.enabled && isOpenLog()) {
            Log.i(tag.tag, "Method: " + method + ", Message: " + message);
        }
    }

    public static final void w(final LogTag logTag, final String method, final Object message) {
        final LogTag tag = logTag != null ? logTag : defaultTag;
        if (tag.enabled && isOpenLog()) {
            Log.w(tag.tag, "Method: " + method + ", Message: " + message);
        }
    }

    public static final void e(final LogTag logTag, final String method, final Object message) {
        final LogTag tag = logTag != null ? logTag : defaultTag;
        if (tag.enabled && isOpenLog()) {
            Log.e(tag.tag, "Method: " + method + ", Message: " + message);
        }
    }

    /**
     * Java picks this overload when the argument's static type is Throwable, which logs the full
     * stack trace; the Object overload would log only its toString.
     */
    public static final void e(final LogTag logTag, final String method, final Throwable message) {
        final LogTag tag = logTag != null ? logTag : defaultTag;
        if (tag.enabled && isOpenLog()) {
            Log.e(tag.tag, "Method: " + method + ", Message: " + Log.getStackTraceString(message));
        }
    }

    /**
     * Formats the trace without checking openLog or any tag flag.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

}
