/*
 * Static helpers that build a directory path under external storage, creating each level as
 * needed, and that delete a file if it exists.
 */
package com.zendanix.constellation.camera;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtil {
	/**
	 * 指定外部存储下的文件夹路径，返回该文件夹的路径，当指定文件夹不存在时，会逐级自动创建文件夹
	 */
	public static String getFilePath(String cacheFilePath) {
		String filePath = android.os.Environment.getExternalStorageDirectory().getPath();
		// For "a/b/pic" the loop creates a, then a/b, then a/b/pic, and the returned path ends in
		// a separator.
		String[] floder = cacheFilePath.split("/");
		for (String string : floder) {
			filePath += File.separator + string;
			File file = new File(filePath);
			if (!file.exists() || !file.isDirectory()) {
				file.mkdir();
				Log.e("新建文件夹：", filePath);
			}
		}
		filePath += File.separator;
		Log.e("文件：", filePath);
		return filePath;
	}

	/**
	 * 删除指定文件
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}
}
