/*
 * Image view that fades a newly set bitmap in from transparent over 500 ms, but only when the
 * caller marks it as coming from a path other than the last animated one. Every constructor runs
 * the same setup, and the two-argument setter defaults to animating.
 */
package com.zendanix.constellation.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class FadeImageView extends ImageView {
	private String prePath;
	private AlphaAnimation animation;

	public FadeImageView(Context context) {
		super(context);
		initView();
	}

	public FadeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FadeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// fully transparent white
		setBackgroundColor(0x00FFFFFF);
		setScaleType(ScaleType.CENTER_CROP);
		animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setStartOffset(0);
	}

	public void setImageBitmap(Bitmap bitmap, String path, boolean isStartAnimation) {
		// The fade is skipped when animation is off, or when a path was remembered and the new
		// path is null or equal. For example, a second call with the same path just swaps the
		// bitmap without a flicker.
		if ((prePath != null && (path == null || prePath.equals(path))) || !isStartAnimation) {
			setImageBitmap(bitmap);
		} else {
			prePath = path;

			// Cancelling and resetting first restarts the fade from alpha 0, even if a fade is
			// still running.
			animation.cancel();
			animation.reset();
			clearAnimation();

			setImageBitmap(bitmap);
			setAnimation(animation);
			animation.start();
		}
	}

	public void setImageBitmap(Bitmap bitmap, String path) {
		setImageBitmap(bitmap, path, true);
	}
}
