/*
 * Base Activity that subclasses extend for status-bar tinting, a typed findViewById shortcut and a
 * click handler that does nothing unless overridden.
 */
package com.zendanix.constellation.camera;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 基础 Activity：状态栏颜色、findViewById 简化、点击事件
 */
public class BaseAppActivity extends Activity implements View.OnClickListener {

	/**
	 * 设置状态栏颜色，5.0 以下不处理
	 */
	protected void setStatusBarColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// The window paints the status bar colour only when it draws system bar backgrounds,
			// so this flag is added before the colour is set.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	/**
	 * 未检查的强转：调用方给出的类型必须与控件一致
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		return (T) findViewById(viewId);
	}

	@Override
	public void onClick(View view) {

	}
}
