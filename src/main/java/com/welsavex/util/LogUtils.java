/*
 * Static facade over android.util.Log. Each public level method funnels into log, which drops
 * VERBOSE and DEBUG unless the app is debuggable, turns a non-String tag into the object's class
 * name, and appends the throwable's stack trace to the message.
 */
package com.welsavex.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void v(Object tag, Object msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void v(Object tag, Object msg, Throwable e) {
        log(Log.VERBOSE, tag, msg, e);
    }

    public static void d(Object tag, Object msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(Object tag, Object msg, Throwable e) {
        log(Log.DEBUG, tag, msg, e);
    }

    public static void i(Object tag, Object msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(Object tag, Object msg, Throwable e) {
        log(Log.INFO, tag, msg, e);
    }

    public static void w(Object tag, Object msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(Object tag, Object msg, Throwable e) {
        log(Log.WARN, tag, msg, e);
    }

    public static void e(Object tag, Object msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(Object tag, Object msg, Throwable e) {
        log(Log.ERROR, tag, msg, e);
    }

    public static void error(Object tag, Object msg, Throwable e) {
        log(Log.ERROR, tag, msg, e);
    }

    private static void log(int priority, Object tag, Object msg, Throwable e) {
        // INFO, WARN and ERROR always print, because Log priority constants grow with severity;
        // lower priorities print only in debuggable builds.
        if (priority >= Log.INFO || AndroidUtils.isDebuggable()) {
            // The tag must not be null, since a null tag goes to getObjectTag, which calls
            // getClass on it.
            if (!(tag instanceof String)) {
                tag = getObjectTag(tag);
            }
            // Log.getStackTraceString gives an empty string for a null throwable, so calls without
            // one still end with a newline.
            Log.println(priority, (String) tag, msg + "\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 把输入的对象的类的的名称作为标签
     */
    private static String getObjectTag(Object object) {
        String cns;
        Class<?> cls = object.getClass();
        // Anonymous classes have an empty simple name, so the part of the binary name after the
        // last dot is used instead, giving for example Outer$1.
        if (cls.isAnonymousClass()) {// 匿名类
            cns = cls.getName();
            int iEnd = cns.lastIndexOf('.');
            if (iEnd != -1) {
                cns = cns.substring(iEnd + 1);
            }
        } else {
            cns = cls.getSimpleName();
        }
        return cns;
    }
}
