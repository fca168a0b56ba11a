package com.welsavex.util;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public class StringUtils {
    /**
     * True for null or length 0; strings made only of spaces count as non-empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * value, or defaultValue when value is null.
     */
    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * text, or defaultText when text is null or empty.
     */
    public static String orDefault(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    /**
     * The message of a failed OSS request: the client error's, else the service error's.
     */
    public static String errorMessage(ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
            return clientException.getMessage();
        }
        return serviceException != null ? serviceException.getMessage() : null;
    }
}
