/*
 * Shows the about page: a status bar tinted with the main style color, a back icon that closes the
 * page, and a version line built from AppUtil.getVersionName. Page visibility is reported to
 * UmengUtils on resume and pause.
 */
package com.zendanix.constellation.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.dialog.AppUtil;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.yyapp.constellation.R;

public class AboutActivity extends Activity {

    ImageView fanhui;
    TextView Constellation_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is set before setContentView so the layout draws under the
        // status bar, and SystemBarTintManager then fills that area with a tint.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.person_about);
        //透明状态栏
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.style_main);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Constellation_version = (TextView) findViewById(R.id.stat_text);
        // The version name is appended after a space to the fixed app label, so the text reads the
        // label followed by whatever version name the package reports.
        Constellation_version.setText("星座Plus "+ AppUtil.getVersionName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed in onPause, so both reports for this screen carry one
        // label.
        UmengUtils.onActivityResume(this, "AboutActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "AboutActivity");
    }
}
