/*
 * Footer view that inflates the sample_footer layout into itself as soon as it is constructed.
 */
package com.zendanix.constellation.View;

import android.content.Context;
import android.widget.RelativeLayout;

import com.yyapp.constellation.R;

/** 星闻列表底部的加载中提示 */
public class SampleFooter extends RelativeLayout {

    public SampleFooter(Context context) {
        super(context);
        inflate(context, R.layout.sample_footer, this);
    }
}
