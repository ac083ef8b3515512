/*
 * Convenience subclass of BaseAppDialog. Its two-argument constructor supplies the notice dialog
 * style as the theme, and the other constructors pass their arguments through unchanged.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.view.View;

import com.yyapp.constellation.R;

/**
 * 对话框
 */
public class BaseDialog extends BaseAppDialog implements View.OnClickListener {

    public BaseDialog(Context context, int rid, int theme, float widthRatio) {
        super(context, rid, theme, widthRatio);
    }

    public BaseDialog(Context context, int rid, int theme) {
        super(context, rid, theme);
    }

    public BaseDialog(Context context, int rid) {
        super(context, rid, R.style.notice_dialog_style);
    }

}
