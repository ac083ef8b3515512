package com.zendanix.constellation.camera;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 计算 ImageView 要显示的尺寸，用于按需缩小解码图片
 */
public class ImageViewHelper {

	/**
	 * 依次取控件的实际宽高、LayoutParams 中的宽高、最大宽高，都没有时用屏幕宽高
	 */
	public static ImageSize getImageSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		int width = imageView.getWidth();
		if (width <= 0 && lp != null) {
			width = lp.width; // MATCH_PARENT、WRAP_CONTENT 为负数
		}
		if (width <= 0) {
			width = checkMax(imageView.getMaxWidth());
		}
		if (width <= 0) {
			width = displayMetrics.widthPixels;
		}

		int height = imageView.getHeight();
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (height <= 0) {
			height = checkMax(imageView.getMaxHeight());
		}
		if (height <= 0) {
			height = displayMetrics.heightPixels;
		}

		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	/**
	 * 未设置最大宽高时为 Integer.MAX_VALUE，视为无效
	 */
	private static int checkMax(int value) {
		return (value > 0 && value < Integer.MAX_VALUE) ? value : 0;
	}

	public static class ImageSize {
		public int width;
		public int height;
	}
}
