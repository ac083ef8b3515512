/*
 * Frame that hosts a WheelScrollView and paints the selection band around it. A grey background
 * goes behind the middle row, with two edge lines and white fades over the rows above and below.
 * itemHeight is converted in init and the same value and offset are passed to the scroll view, so
 * both agree on where row boundaries fall. setData must run before getPosition, setPosition,
 * changeData or setOnWheelChangeListener, since those use the scroll view it creates.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zendanix.constellation.camera.MetricUtil;

import java.util.List;

public class WheelView extends FrameLayout {

    private WheelScrollView wheelScrollView;

    /**
     * Starts as 40; init replaces it with what MetricUtil.getDip returns for it, and that value is
     * used as pixels for row layout.
     */
    private int itemHeight = 40;

    private int offset = 2;

    private Paint paint;
    /**
     * 线的颜色
     */
    private int lineColor = 0x00ffffff;
    /**
     * 渐变颜色
     */
    private int maskColor1 = 0x00ffffff;
    private int maskColor2 = 0xffffffff;

    private int bgColor = 0xfff5f5f5;

    private Paint maskPaint;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WheelView(Context context, List<String> datas) {
        super(context);
        init();
        setData(datas);
    }

    private void init() {
        itemHeight = MetricUtil.getDip(getContext(), itemHeight);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        //渐变遮罩
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Creates and adds the scroll view, then starts on the middle entry, e.g. index 2 for five
     * entries or 3 for six.
     */
    public void setData(List<String> datas) {
        wheelScrollView = new WheelScrollView(getContext(), datas, itemHeight, offset);
        this.addView(wheelScrollView);

        wheelScrollView.setPosition(datas.size() / 2);
    }

    public void changeData(List<String> datas) {
        wheelScrollView.changeData(datas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The middle slot spans offset to offset+1 rows from the top; e.g. offset 2 and 60 px rows
        // give 120..180.
        int lineTop = itemHeight * offset;
        int lineBottom = itemHeight * (offset + 1);

        // The band is drawn before dispatchDraw so the rows appear on top of it; the lines and
        // masks come after so they cover the rows.
        paint.setColor(bgColor);
        canvas.drawRect(0, lineTop, getWidth(), lineBottom, paint);

        super.dispatchDraw(canvas);
        paint.setColor(lineColor);
        //上下两条横向直线
        canvas.drawLine(0, lineTop, getWidth(), lineTop, paint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, paint);
        //遮罩
        Shader topShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), new int[]{maskColor2, maskColor1},
                null, Shader.TileMode.CLAMP);
        // Both gradients span the full height. The top rect shows only the opaque-to-transparent
        // start of its gradient, and the bottom rect shows only the transparent-to-opaque end of
        // its own.
        maskPaint.setShader(topShader);
        canvas.drawRect(0, 0, getWidth(), lineTop, maskPaint);

        Shader bottomShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), new int[]{maskColor1, maskColor2},
                null, Shader.TileMode.REPEAT);
        maskPaint.setShader(bottomShader);
        canvas.drawRect(0, lineBottom, getWidth(), getHeight(), maskPaint);

    }



    /**
     * 获取选中的位置
     */
    public int getPosition() {
        // Rounds scrollY to the nearest row the same way the scroll view's settle check does; e.g.
        // 60 px rows and scrollY 89 give 1 with remainder 29, below 30, so position 1.
        int y = wheelScrollView.getScrollY();
        int pos = 0;
        int x = y % itemHeight;
        pos = y / itemHeight;
        if (x >= itemHeight / 2) {
            pos++;
        }
        return pos;
    }

    public void setPosition(int position) {
        // Negative positions clamp to 0; no upper bound is applied here.
        position = position < 0 ? 0 : position;
        wheelScrollView.setPosition(position);
    }

    public void setOnWheelChangeListener(final WheelScrollView.OnWheelChangeListener onWheelChangeListener) {
        // Wraps the caller's listener so it receives this WheelView as the source view instead of
        // the inner scroll view.
        WheelScrollView.OnWheelChangeListener listener = new WheelScrollView.OnWheelChangeListener() {
            @Override
            public void onChange(View v, int position) {
                onWheelChangeListener.onChange(WheelView.this, position);
            }
        };
        wheelScrollView.setOnWheelChangeListener(listener);
    }

}
