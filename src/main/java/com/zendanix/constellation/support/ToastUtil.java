package com.zendanix.constellation.support;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps a single toast on screen: each show cancels the previous one held in lastToast.
 */
public class ToastUtil {
	
	private static Toast lastToast = null;
	/**
	 * Both must be set, to a layout and to a TextView id inside it, before centered toasts use the
	 * custom view; either left at 0 falls back to a plain toast.
	 */
	public static int layoutResId, textResId;

	public static void showShortToast(final Context context, final String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(final Context context, final String msg) {

		showToast(context, msg, Toast.LENGTH_LONG);
	}


	public static void showShortToast(final Context context, final int resId) {

		showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLongToast(final Context context, final int resId) {

		showToast(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	private static void showToast(final Context context, final String msg,final int time) {
		clear();
		Toast toast= Toast.makeText(context,msg,time);
		lastToast=toast;
		toast.show();
	}
	public static void clear() {
		if(lastToast!=null){
			lastToast.cancel(); // Disable the current toast if exists.
		}
	}
	/**
	 * Shows a custom toast
	 * @param context
	 * @param resId: string resource id
	 * @param duration
	 */
	public static void show(final Context context, final int resId, final int duration) {

		showCenter(context, context.getString(resId), duration);

	}
	
	/**
	 * Shows a short toast in the center(instead of bottom) of the screen
	 * @param context
	 * @param resId: string resource id
	 */
	public static void showCenterShort(final Context context, final int resId) {

		showCenter(context, context.getString(resId), Toast.LENGTH_SHORT);
	}
	
	/**
	 * Shows a long toast in the center(instead of bottom) of the screen
	 * @param context
	 * @param resId: string resource id
	 */
	public static void showCenterLong(final Context context, final int resId) {

		showCenter(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	/**
	 * Shows a long toast in the center(instead of bottom) of the screen
	 * @param context
	 * @param text
	 */
	public static void showCenterLong(final Context context, final CharSequence text) {

		showCenter(context, text, Toast.LENGTH_LONG);
	}

	public static void showCenterShort(final Context context, final CharSequence text) {

		showCenter(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * Shows a custom toast in the center of the screen
	 * @param context
	 * @param text
	 * @param duration
	 */
	private static void showCenter(final Context context, final CharSequence text, final int duration) {
		clear();
		if(textResId == 0 || layoutResId == 0) {
			// Without the custom layout: a plain toast, still of that duration and centred.
			final Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			lastToast = toast;
			toast.show();
			return;
		}
		final Toast toast = new Toast(context);
		// Inflated with a null root, so layout params on the layout's root element are not
		// applied.
		final View toastRoot = LayoutInflater.from(context).inflate(layoutResId, null);
		// findViewById returns null if textResId is not in this layout, and setText then throws.
		final TextView textView = (TextView) toastRoot.findViewById(textResId);
		textView.setText(text);

		toast.setView(toastRoot);

		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);//设置居中
		lastToast = toast;
		toast.show();

	}

}
