/*
 * Shows the static person_gonggao screen with a translucent, style_main-tinted status bar and a
 * back image that finishes the activity, and reports resume and pause through UmengUtils under the
 * name GonggaoActivity.
 */
package com.zendanix.constellation.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.yyapp.constellation.R;

public class GonggaoActivity extends Activity {
	ImageView fanhui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status is requested before setContentView so the layout can draw under the
		// status bar, which the tint manager then colors.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.person_gonggao);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);  
		tintManager.setStatusBarTintEnabled(true);  
		tintManager.setStatusBarTintResource(R.color.style_main); 
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPause so the two calls stay paired.
		UmengUtils.onActivityResume(this, "GonggaoActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengUtils.onActivityPause(this, "GonggaoActivity");
	}
}
