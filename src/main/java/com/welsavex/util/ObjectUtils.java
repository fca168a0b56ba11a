package com.welsavex.util;

public class ObjectUtils {

    private ObjectUtils() {
    }

    public static <T> T ifNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * String.valueOf(value), or of defaultValue when value is null: (null, 0) gives "0".
     */
    public static String toString(Object value, Object defaultValue) {
        return String.valueOf(value != null ? value : defaultValue);
    }

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
