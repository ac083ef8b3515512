package com.zendanix.constellation.support;

import android.content.Context;

import com.zendanix.constellation.camera.FileUtil;

/**
 * @文件名： MyHelper.java
 * 
 * 
 * @功 能： 辅助操作
 */
public class MyHelper {

	/**
	 * 返回SD路径
	 * 
	 * @return
	 */
	public static String getSDPath(Context context) {
		// Every folder here sits under zendanix/ followed by the package name, so apps with
		// different package names get separate folders. FileUtil.getFilePath receives only this
		// relative part.
		return FileUtil.getFilePath(new StringBuffer().append("zendanix/")
				.append(context.getPackageName()).toString());
	}

	/**
	 * 返回图片路径
	 * 
	 * @return
	 */
	public static String getPicPath(Context context) {
		return FileUtil.getFilePath(new StringBuffer().append("zendanix/")
				.append(context.getPackageName()).append("/pic").toString());
	}

	/**
	 * 返回图片路径
	 * 
	 * @return
	 */
	public static String getImagePath(Context context) {
		return FileUtil.getFilePath(new StringBuffer().append("zendanix/")
				.append(context.getPackageName()).append("/image").toString());
	}

	/**
	 * 获取日志路径
	 * 
	 * @return
	 */
	public static String getLogPath(Context context) {
		return FileUtil.getFilePath(new StringBuffer().append("zendanix/")
				.append(context.getPackageName()).append("/log").toString());
	}

	/**
	 * 获取网页路径
	 * 
	 * @return
	 */
	public static String getWebPath(Context context) {
		return FileUtil.getFilePath(new StringBuffer().append("zendanix/")
				.append(context.getPackageName()).append("/web").toString());
	}

	/**
	 * 获取apk路径
	 * 
	 * @return
	 */
	public static String getApkPath(Context context) {
		// DownloadConfig builds the download file names inside this apk folder.
		return FileUtil.getFilePath(new StringBuffer().append("zendanix/")
				.append(context.getPackageName()).append("/apk").toString());
	}
}
