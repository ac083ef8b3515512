package com.zendanix.constellation.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {

	/**
	 * Returns null when the file does not exist or decoding runs out of memory.
	 */
	public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		File mFile = new File(path);
		if (mFile.exists()) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options(); // 只解码图片边沿，获取宽高
				// First pass fills only outWidth and outHeight and returns no bitmap; the second
				// pass decodes with the computed sample size.
				options.inPreferredConfig = null;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, options);
				return bitmap;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int width = options.outWidth;// 获取图片原来的宽
		int height = options.outHeight;// 获取图片原来的高
		int inSampleSize = 1;// 缩放比为1

		// Scales down only when both sides exceed the request, using the larger ratio. Example:
		// 2000x1000 against 100x100 gives ratios 20 and 10, so 20; 2000x80 stays at 1.
		if (width > reqWidth && height > reqHeight) { // 利用宽和高计算缩放比
			int widthRatio = Math.round((float) width / (float) reqWidth);
			int heightRatio = Math.round((float) height / (float) reqHeight);
			inSampleSize = Math.max(widthRatio, heightRatio);// 取widthRatio和heightRatio中的较大值
		}
		return inSampleSize;
	}
}
