package com.welsavex.util;

/**
 * Java enum的工具类
 */
public class EnumUtils {
	private EnumUtils() {}
	
	/**
	 * @param e 想要转化的枚举
	 * @return 枚举的名称
	 */
	public static String getEnumName(Enum e) {
		// A null enum gives null instead of throwing.
		return e == null ? null : e.name();
	}
}
