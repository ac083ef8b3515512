/*
 * ImageView that fades a bitmap in from fully transparent over 500 ms, but only when its path
 * differs from the last one that was faded in. The three-argument setImageBitmap chooses between
 * fading and a plain set, and prePath carries that choice from call to call.
 */
package com.zendanix.constellation.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/** 淡入淡出的ImageView */
public class FadeImageView extends ImageView {
    
    private AlphaAnimation animation;
    private String prePath; // 用于防止重复动画

    public FadeImageView(Context context) {
        super(context);
        initView();
    }

    public FadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FadeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        setScaleType(ScaleType.CENTER_CROP);
        
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);
    }

    public void setImageBitmap(Bitmap bitmap, String path, boolean isStartAnimation) {
        // With no prior path every call takes the else branch; afterwards a null or equal path
        // sets without fading. Example: "a" fades, "a" again does not, "b" fades. prePath changes
        // only when a fade starts.
        if (prePath != null && (path == null || prePath.equals(path))) {
            setImageBitmap(bitmap);
        } else {
            if (isStartAnimation) {
                prePath = path;

                animation.cancel();
                animation.reset();
                clearAnimation();
    
                setImageBitmap(bitmap);
                
                setAnimation(animation);
                animation.start();
            } else {
                setImageBitmap(bitmap);
            }
        }
    }
    
    public void setImageBitmap(Bitmap bitmap, String path) {
        setImageBitmap(bitmap, path, true);
    }

}
