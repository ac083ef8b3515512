/*
 * Static debug-logging switch and wrappers around Android Log. While IS_DEBUG_MODE is true,
 * messages go to logcat; when it is false, every method except printStackTrace does nothing. Null
 * messages are skipped.
 */
package com.zendanix.constellation.dialog;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugSetting {
	/**
	 * Shared mutable flag read on each call, so setIsDebugMode takes effect for all later calls.
	 */
	public static boolean IS_DEBUG_MODE = true;
	public static String DEBUG_TAG = "debug";

	/**
	 * 设置模式
	 * 
	 * @param bool
	 *            true代表处于debug模式，false代表处于release模式
	 */
	public static void setIsDebugMode(boolean bool) {
		IS_DEBUG_MODE = bool;
	}

	/**
	 * 在debug模式输出log信息
	 * 
	 * @param msg
	 *            调试信息
	 */
	public static void toLog(String msg) {
		if (IS_DEBUG_MODE) {
			if (msg != null)
				Log.v(DEBUG_TAG, msg);
		}
	}

	/**
	 * 在debug模式输出log信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            调试信息
	 */
	public static void toLog(String tag, String msg) {
		if (IS_DEBUG_MODE) {
			if (msg != null)
				Log.v(DEBUG_TAG + "-" + tag, msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (IS_DEBUG_MODE) {
			if (msg != null)
				Log.v(DEBUG_TAG + "-" + tag, msg);
		}
	}

	/**
	 * 在debug模式下输出错误信息
	 * 
	 * @param msg
	 *            调试信息
	 */
	public static void e(String msg) {
		e(DEBUG_TAG, msg);
	}

	/**
	 * 在debug模式下输出错误信息
	 * 
	 * @param tag
	 *            "调试"
	 * @param msg
	 *            错误信息
	 */
	public static void e(String tag, String msg) {
		if (IS_DEBUG_MODE) {
			// Unlike v, the caller's tag is used without the DEBUG_TAG prefix.
			if (msg != null)
				Log.e(tag, msg);
		}
	}

	public static void toLog(Map<String, Object> params) {
		if (IS_DEBUG_MODE) {
			try {
				JSONObject json = new JSONObject();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					json.put(entry.getKey(), entry.getValue());
				}
				// Uses the literal "debug" tag, not DEBUG_TAG, so changing DEBUG_TAG does not
				// affect this line.
				Log.v("debug", "post=>" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在debug模式下打印异常
	 * 
	 * @param e
	 */
	public static void printException(Exception e) {
		if (IS_DEBUG_MODE) {
			if (e != null)
				e.printStackTrace();
		}
	}
	/**
	 * 打印堆栈
	 */
	public static void printStackTrace() {
		// Prints the current call stack to standard output whether or not debug mode is on.
		Throwable ex = new Throwable();  
        StackTraceElement[] stackElements = ex.getStackTrace();  
        if (stackElements != null) {  
            for (int i = 0; i < stackElements.length; i++) {  
                System.out.println(stackElements[i]);  
            }  
        }  
	}

}
