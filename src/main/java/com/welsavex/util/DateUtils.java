package com.welsavex.util;

/**
 * Second name of DateUtil.
 */
public class DateUtils extends DateUtil {
}
