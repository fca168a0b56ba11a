package com.welsavex.util;

/**
 * LogUtils under the names the later screens use.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void debug(Object tag, Object msg) {
        LogUtils.d(tag, msg);
    }

    public static void i(Object tag, Object msg) {
        LogUtils.i(tag, msg);
    }

    public static void info(Object tag, Object msg) {
        LogUtils.i(tag, msg);
    }

    public static void w(Object tag, Object msg) {
        LogUtils.w(tag, msg);
    }

    public static void e(Object tag, Object msg, Throwable e) {
        LogUtils.e(tag, msg, e);
    }

    public static void error(Object tag, Object msg) {
        LogUtils.e(tag, msg);
    }

    public static void error(Object tag, Object msg, Throwable e) {
        LogUtils.e(tag, msg, e);
    }

    /**
     * Logs msg and the error description after it at error level.
     */
    public static void logError(Object tag, Object msg, Object error) {
        LogUtils.e(tag, msg + "：" + error);
    }
}
