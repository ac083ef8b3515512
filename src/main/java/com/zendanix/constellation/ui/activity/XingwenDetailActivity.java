/*
 * Shows one article. The window is made translucent under the status bar and a tinted strip fills
 * that area. The title bar shows the text passed in the "title_url" extra, and a WebView loads the
 * address in the "artical_url" extra. The back image finishes the activity, and resume and pause
 * are reported to UmengUtils under one page name.
 */
package com.zendanix.constellation.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.yyapp.constellation.R;

/**
 * 星闻详情：标题下显示文章网页（artical_url），返回键关闭
 */
public class XingwenDetailActivity extends Activity {
    ImageView fanhui;
    TextView title;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView so the content is laid out under a translucent
        // status bar, which the tint strip then covers.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_xingwen_detail);
        // The strip takes the style_main colour, and its height comes from the window's top inset.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.style_main);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.xingwen_detail_title);
        title.setText(getIntent().getStringExtra("title_url"));
        webView = (WebView) findViewById(R.id.xingwen_detail_web);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("artical_url"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause pass the same name so the two calls pair up.
        UmengUtils.onActivityResume(this, "XingwenDetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "XingwenDetailActivity");
    }
}
