package com.welsavex.util;

public class StringUtils {
    /**
     * True for null or length 0; strings made only of spaces count as non-empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
