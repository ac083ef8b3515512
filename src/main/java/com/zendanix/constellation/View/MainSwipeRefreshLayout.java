/*
 * Pull-to-refresh layout that stops intercepting a touch gesture once it moves more horizontally
 * than vertically, leaving that gesture to the child view.
 */
package com.zendanix.constellation.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 主页的下拉刷新 */
public class MainSwipeRefreshLayout extends SwipeRefreshLayout {

    private float mStartX;
    private float mStartY;

    public MainSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MainSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 横向滑动时不拦截事件，交给子View处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent sees every event so its own drag tracking stays current; only the result for
        // a move is overridden.
        boolean isMove = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Example: dx 30 and dy 10 give false; a tie keeps the parent's answer.
                if (Math.abs(x - mStartX) > Math.abs(y - mStartY)) {
                    isMove = false;
                }
                break;
        }
        return isMove;
    }

}
