/*
 * Derives a target width and height for decoding into an ImageView, resolving each dimension on
 * its own through size().
 */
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

		// Example: a view not yet laid out (width 0) with MATCH_PARENT width and no max width
		// falls back to the screen width.
		imageSize.width = size(imageView.getWidth(), lp == null ? 0 : lp.width, imageView.getMaxWidth(),
				displayMetrics.widthPixels);
		imageSize.height = size(imageView.getHeight(), lp == null ? 0 : lp.height, imageView.getMaxHeight(),
				displayMetrics.heightPixels);
		return imageSize;
	}

	/**
	 * 第一个有效值：LayoutParams 的 MATCH_PARENT、WRAP_CONTENT 为负数，未设置的最大值为 Integer.MAX_VALUE
	 */
	private static int size(int measured, int layout, int max, int screen) {
		if (measured > 0) {
			return measured;
		}
		if (layout > 0) {
			return layout;
		}
		return (max > 0 && max < Integer.MAX_VALUE) ? max : screen;
	}

	/**
	 * A mutable pair of ints; getImageSize fills both fields.
	 */
	public static class ImageSize {
		public int width;
		public int height;
	}
}
