/*
 * Colours the status bar area by adding a plain View to the top of the window's decor view, which
 * is shown and painted on request. The strip starts hidden with zero height, and a window-insets
 * listener on the decor sets its height to the top inset each time insets are dispatched. The
 * strip is appended as the decor's last child, so it is drawn above the decor's earlier children.
 */
package com.zendanix.constellation.support;

import android.app.Activity;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏着色：在窗口顶部状态栏的位置放一条有颜色的 View。
 * 需先给窗口设置 FLAG_TRANSLUCENT_STATUS。
 */
public class SystemBarTintManager {

    private Activity activity;
    private View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        statusBarTintView = new View(activity);
        statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,
                Gravity.TOP));
        statusBarTintView.setVisibility(View.GONE);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(statusBarTintView);
        // 色条的高度取窗口实际给出的顶部 inset（没有状态栏 inset 时为 0，不遮住标题）
        ViewCompat.setOnApplyWindowInsetsListener(decor, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Changing the params in place does not lay the view out again; requestLayout
                // below applies the new height.
                statusBarTintView.getLayoutParams().height = insets.getSystemWindowInsetTop();
                statusBarTintView.requestLayout();
                // The insets go on to the default handling, so the decor still applies them as it
                // would without this listener.
                return ViewCompat.onApplyWindowInsets(v, insets);
            }
        });
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // Enabling only makes the strip visible; its height still comes from the insets listener,
        // so it shows nothing until insets arrive.
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * @param res 颜色资源
     */
    public void setStatusBarTintResource(int res) {
        // res is a colour resource id, resolved through the activity's resources to an ARGB value.
        statusBarTintView.setBackgroundColor(activity.getResources().getColor(res));
    }
}
