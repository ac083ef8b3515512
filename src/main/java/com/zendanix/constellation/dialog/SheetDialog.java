/*
 * Dialog shown as a full-width sheet at the bottom of the screen, built from the given layout with
 * the action sheet style.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.yyapp.constellation.R;

public class SheetDialog extends BaseDialog {

	public SheetDialog(Context context, int rid) {
		super(context, rid, R.style.action_sheet_dialog);
	}

	@Override
	protected void initDialog() {
		super.initDialog();
		// Anchors the window to the bottom edge, centered horizontally.
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		// Stores the screen width and sizes the root view to it, with a height that wraps its
		// content.
		this.windowWidth = display.getWidth();
		view.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(),
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}
}
