/*
 * Wraps android.util.Log behind a global switch. While IS_DEBUG_MODE is true the message methods
 * log and skip null messages; after setIsDebugMode(false) they do nothing. printStackTrace ignores
 * the switch.
 */
package com.zendanix.constellation.support;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugSetting {
	public static String DEBUG_TAG = "debug";
	public static boolean IS_DEBUG_MODE = true;

	public static void setIsDebugMode(boolean isDebugMode) {
		DebugSetting.IS_DEBUG_MODE = isDebugMode;
	}

	/**
	 * 打印常规信息信息
	 * 
	 * @param message
	 *            要打印的消息
	 */
	public static void toLog(String message) {
		if (IS_DEBUG_MODE && message != null) {
			Log.v(DEBUG_TAG, message);
		}
	}

	/**
	 * 打印常规信息信息
	 * 
	 * @param message
	 *            要打印的消息
	 */
	public static void toLog(String title, String message) {
		if (IS_DEBUG_MODE && message != null) {
			// The tag becomes debug-<title>; for example, the title net gives the tag debug-net.
			Log.v(DEBUG_TAG + '-' + title, message);
		}
	}

	/**
	 * 打印常规信息信息
	 * 
	 * @param message
	 *            要打印的消息
	 */
	public static void v(String title, String message) {
		if (IS_DEBUG_MODE && message != null) {
			Log.v(DEBUG_TAG + '-' + title, message);
		}
	}

	/**
	 * 打印错误信息
	 * 
	 * @param message
	 *            要打印的消息
	 */
	public static void e(String message) {
		if (IS_DEBUG_MODE && message != null) {
			Log.e(DEBUG_TAG, message);
		}
	}

	/**
	 * 打印错误信息
	 * 
	 * @param message
	 *            要打印的消息
	 */
	public static void e(String title, String message) {
		if (IS_DEBUG_MODE && message != null) {
			// Unlike toLog, this uses the title as the whole tag, without the debug prefix.
			Log.e(title, message);
		}
	}

	/**
	 * 打印post过来的消息
	 * 
	 * @param params
	 *            发送到服务器的消息
	 */
	public static void toLog(Map<String, Object> params) {
		if (IS_DEBUG_MODE) {
			JSONObject json = new JSONObject();
			try {
				// Copies each entry into a JSONObject and logs it as post=>{...} under the fixed
				// tag debug. A JSONException from put is printed, and the line is then not logged.
				for (Map.Entry<String, Object> item : params.entrySet()) {
					json.put(item.getKey(), item.getValue());
				}
				Log.v("debug", "post=>" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打印异常轨迹
	 * 
	 * @param e
	 */
	public static void printException(Exception e) {
		if (IS_DEBUG_MODE && e != null) {
			e.printStackTrace();
		}
	}

	/**
	 * 打印调用堆栈
	 * 
	 */
	public static void printStackTrace() {
		// Builds a Throwable only to read the current call stack, then prints every frame to
		// standard output, starting with this method's own frame.
		StackTraceElement[] elements = new Throwable().getStackTrace();
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				System.out.println(elements[i]);
			}
		}
	}
}
