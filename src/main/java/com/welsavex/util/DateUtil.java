package com.welsavex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DateUtils is the same class under a second name.
 */
public class DateUtil {

    /**
     * SimpleDateFormat in the default locale, e.g. pattern "yyyy-MM-dd" gives "2017-05-01".
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
