/*
 * Vertical scroll wheel that lays out one centered TextView per entry, padded with offset blank
 * rows above and below, so that the entry in the middle of a window offset*2+1 rows tall is the
 * selection. After a finger lift it polls the scroll offset every newCheck ms. Once two samples
 * match, it rounds to the nearest row, smooth-scrolls there and tells the OnWheelChangeListener.
 * Entry i sits in the middle slot at scrollY i*itemHeight because the padding rows shift it down
 * by offset rows. Its own Scroller drives only the smoothScrollToSlow path, through computeScroll.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

public class WheelScrollView extends ScrollView {

    private Scroller mScroller;
    /**
     * 所有的内容数据
     */
    private List<String> datas;
    /**
     * 每项的高度
     */
    private int itemHeight = 60;
    /**
     * 偏移量
     */
    private int offset = 2;
    /**
     * 主容器
     */
    private LinearLayout mainLayout;
    /**
     * 选中的颜色
     */
    private int selectColor = 0xff333333;
    /**
     * 监听滚动
     */
    private Runnable scrollerTask;
    /**
     * Scroll offset from the previous poll; scrollerTask compares the current offset against it to
     * detect that motion has stopped.
     */
    private int initialPosition;
    private Handler handler = new Handler();
    /**
     * Poll interval in milliseconds between settle checks.
     */
    private int newCheck = 100;

    public interface OnWheelChangeListener {
        /**
         *获取位置
         */
        void onChange(View v, int position);
    }

    private OnWheelChangeListener onWheelChangeListener;


    /**
     * Data, item height in pixels and padding count are stored before init builds the rows,
     * because initView sizes the view and fills it from them.
     */
    public WheelScrollView(Context context, List<String> datas, int itemHeight, int offset) {
        super(context);
        this.datas = datas;
        this.itemHeight = itemHeight;
        this.offset = offset;
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        initListener();
        initView();
    }

    /**
     * 初始化选择监听
     */
    private void initListener() {
        scrollerTask = new Runnable() {
            @Override
            public void run() {
                int newPosition = getScrollY();
                // Stopped when scrollY is unchanged over one interval. E.g. itemHeight 60 and
                // scrollY 150 give remainder 30 and quotient 2, and since 30 >= 30 the position
                // rounds up to 3.
                if (initialPosition - newPosition == 0) { //has stopped
                    Log.i("debug", "has stopped");
                    int x = 0, y = 0, pos = 0;
                    x = newPosition % itemHeight;
                    pos = newPosition / itemHeight;
                    if (x >= itemHeight / 2) {
                        pos++;
                    }
                    y = Math.abs(itemHeight / 2 - x);
                    scrollToPosition(pos, 1000);

                    // The listener gets the rounded index at once, before the posted smooth scroll
                    // has moved the view.
                    if(onWheelChangeListener != null) {
                        onWheelChangeListener.onChange(WheelScrollView.this, pos);
                    }

                } else {
                    // Still moving: store this sample and check again after another interval.
                    initialPosition = getScrollY();
                    postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the finger lift starts polling; the event still goes to ScrollView, so normal drag
        // and fling handling continue.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                initialPosition = getScrollY();
                postDelayed(scrollerTask, newCheck);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Reuses existing rows and only appends TextViews when the list is longer than the current
     * child count, so rows are never removed. Each row is hidden, relabelled, then shown only if
     * it lies within the entries plus both padding blocks. E.g. offset 2, eight rows and three
     * entries: rows 2-4 get labels, rows 0, 1, 5 and 6 stay blank but visible, and row 7 is gone.
     */
    public void changeData(List<String> datas){
        this.datas=datas;
        ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        //填充--主容器
        if(mainLayout.getChildCount()<datas.size()){
            int count = datas.size() - mainLayout.getChildCount();
            for (int i = 0; i <count; i++) {
                TextView textView = getTextView(itemParams);
                mainLayout.addView(textView);
            }
        }
        //填充--元素
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            TextView textView = (TextView) mainLayout.getChildAt(i);
            textView.setVisibility(View.GONE);
            if (i - offset >= 0 && i - offset < datas.size()) {
                textView.setText(datas.get(i - offset));
            } else {
                textView.setText("");
            }
            if(i<offset*2+datas.size()){
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        this.setVerticalScrollBarEnabled(false);
        //去除头部和底部的越界效果
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setFadingEdgeLength(0);

        //主容器
        int height = itemHeight * (offset * 2 + 1);
        // The viewport is exactly offset*2+1 rows tall; e.g. offset 2 and itemHeight 60 give 300
        // px, with the middle row at 120..180.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(params);

        mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(layoutParams);
        this.addView(mainLayout);

        ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);


        //填充--元素
        for (int i = 0; i < offset * 2 + datas.size(); i++) {
            // Adds offset blank rows, one row per entry, then offset more blank rows, so the first
            // and last entries can both reach the middle slot.
            TextView textView = getTextView(itemParams);
            mainLayout.addView(textView);

            if (i - offset >= 0 && i - offset < datas.size()) {
                textView.setText(datas.get(i - offset));
            } else {
                textView.setText("");
            }
        }
    }


    /**
     * Posted to the handler, so the smooth scroll runs on a later message-loop pass; it targets
     * scrollY position*itemHeight.
     */
    private void scrollToPosition(final int position, int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });

    }

    /**
     * 选中的位置
     */
    public void setPosition(final int position) {
        // ScrollView clamps scrollTo to the laid-out content height, so a call made before layout
        // may land at 0. The repeat after 200 ms applies the position again once layout has run.
        scrollTo(0, itemHeight * position);
        //延时后再次滚动到该位置
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        }, 200);
    }

    /**
     * 设置监听事件
     */
    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    /**
     * 获取元素View
     */
    private TextView getTextView(ViewGroup.LayoutParams itemParams) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(itemParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(selectColor);
        textView.setTextSize(16);
        return textView;
    }


    /**
     * 平滑滚动到指定位置
     */
    public void smoothScrollToSlow(int fx, int fy, int duration) {
        // Converts an absolute target into a delta from the current scroll offset for
        // smoothScrollBySlow.
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        smoothScrollBySlow(dx, dy, duration);
    }

    public void smoothScrollBySlow(int dx, int dy, int duration) {
        // Starts mScroller with the given duration; invalidate leads to computeScroll, which
        // applies each step.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While mScroller is animating, each frame scrolls to its current point and schedules
        // another redraw until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityY) {
        // Flings travel with a third of the touch velocity, so fewer rows pass per swipe before
        // the settle check snaps.
        super.fling(velocityY / 3);
    }
}
