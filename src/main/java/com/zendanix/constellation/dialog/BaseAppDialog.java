/*
 * Base dialog that inflates one layout resource into a centered, untitled window with a
 * transparent background. The content width is a fraction of the screen width. Both constructors
 * store the layout id, and optionally the ratio, before init runs the window setup and then the
 * inflation. Subclasses can therefore override either hook and read the inflated view afterwards.
 * show and dismiss swallow any throwable, and subclasses can look up children with getView.
 */
package com.zendanix.constellation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 对话框
 */
public class BaseAppDialog extends Dialog implements View.OnClickListener {
    protected int rid;

    protected OnDialogClickListener onDialogClickListener;
    /**
     * The default ratio is 0.8. For example, a 1080-pixel-wide screen gives the content 864
     * pixels.
     */
    float widthRatio = 0.8f;
    protected View view;
    protected int windowWidth;

    public BaseAppDialog(Context context, int rid, int theme) {
        super(context, theme);
        this.rid = rid;
        init();
    }

    public BaseAppDialog(Context context, int rid, int theme, float widthRatio) {
        super(context, theme);
        this.rid = rid;
        // The ratio must be set before init, because initLayout reads it while sizing the content.
        this.widthRatio = widthRatio;
        init();
    }

    private void init() {
        initDialog();
        initLayout();
    }

    protected void initDialog() {
        Window dialogWindow = this.getWindow();

        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background means only the inflated layout is visible, not a default dialog
        // frame.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature必须放在setContentView前，不然不起作用
        // 去掉Dialog的标题的方法
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // 居中显示
        dialogWindow.setGravity(Gravity.CENTER);

        // 获得对话框的布局参数
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The assignment replaces any flags already in the attributes with FLAG_FULLSCREEN alone,
        // rather than adding to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;// dialog全屏 
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标

        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // 设置点击外部消失
        this.setCanceledOnTouchOutside(true);

    }

    protected void initLayout() {
        LayoutInflater inflate = (LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's XML layout params, so explicit params are
        // set below.
        view = inflate.inflate(rid, null);
        this.setContentView(view);

        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int widthPixel = display.getWidth();
        // Keeps the full screen width for subclasses, independent of the ratio.
        windowWidth = widthPixel;
        // The width is truncated to an int. For example, a 720-pixel screen at 0.8 gives 576.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * this.widthRatio),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void show() {
        try {
            // Any throwable while showing is printed and ignored, so callers never see it.
            super.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public interface OnDialogClickListener {
        public void onClick(Dialog dialog, int viewID);

    }

    /**
     * The cast is unchecked: the caller's target type must match the real view class, or the
     * assignment throws ClassCastException. It only works after initLayout has set the view.
     */
    public <T extends View> T getView(int viewId) {
        View itemView = view.findViewById(viewId);
        return (T) itemView;
    }
}
