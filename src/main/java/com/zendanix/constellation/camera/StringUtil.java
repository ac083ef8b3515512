/*
 * Two small string helpers: an empty check and two-digit zero padding.
 */
package com.zendanix.constellation.camera;

public class StringUtil {

	/**
	 * 判断字符串是否为空：null 或空串都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 补足两位，例如 3 变成 "03"，12 不变
	 */
	public static String changeValue(int value) {
		return value < 10 ? "0" + value : "" + value;
	}
}
