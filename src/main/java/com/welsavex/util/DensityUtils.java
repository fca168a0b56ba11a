package com.welsavex.util;

/**
 * Second name of AndroidUtils: dp, dp2px, dpToPx, getHandler and hideSoftInput live there.
 */
public class DensityUtils extends AndroidUtils {
}
