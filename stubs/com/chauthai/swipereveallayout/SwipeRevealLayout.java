/*
 * Stand-in for the swipe-reveal-layout library, which no registry here serves: a small working
 * replacement with only what this app calls. The first child (the back view) lies behind the
 * second (the front view); dragging the front view to the left reveals the back view.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private boolean mOpen;
    ViewBinderHelper.State mState;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getChildAt(1);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getChildAt(0).getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getChildAt(0).getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                setOpen(child.getLeft() < -getChildAt(0).getWidth() / 2, true);
            }
        });
    }

    /** Puts the front view back over the back view. */
    public void close(boolean animation) {
        setOpen(false, animation);
    }

    void setOpen(boolean open, boolean animation) {
        mOpen = open;
        if (mState != null)
            mState.open = open;
        View front = getChildAt(1);
        int left = open ? -getChildAt(0).getWidth() : 0;
        if (animation && mDragHelper.smoothSlideViewTo(front, left, front.getTop()))
            ViewCompat.postInvalidateOnAnimation(this);
        else if (!animation)
            front.offsetLeftAndRight(left - front.getLeft());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mOpen)
            getChildAt(1).offsetLeftAndRight(-getChildAt(0).getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }
}
