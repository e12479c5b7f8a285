/*
 * A ViewPager that watches touches without consuming them and reports press, release and tap to
 * one optional listener. Every event still reaches the pager, so swiping works as usual.
 */
package com.quanozo.wpbh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 轮播图ViewPager，报告按下、抬起和单击
 */
public class MyViewPager extends ViewPager {
    private OnSingleTouchListener onSingleTouchListener;
    /**
     * Where the last press started. The release point is compared with it to tell a tap from a
     * swipe.
     */
    private float downX, downY;
    private int touchSlop;

    public MyViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onSingleTouchListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    onSingleTouchListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                    onSingleTouchListener.onTouchUp();
                    // A tap needs movement under touchSlop on both axes. E.g. with slop 24 and a
                    // press at (100,50), a release at (110,60) moves 10 and 10 and counts as a
                    // tap. A release at (130,50) moves 30 and does not.
                    if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                        onSingleTouchListener.onSingleTouch(this, getCurrentItem());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel ends the press but never counts as a tap.
                    onSingleTouchListener.onTouchUp();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(View v, int position);

        void onTouchDown();

        void onTouchUp();
    }
}
