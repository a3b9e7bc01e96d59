/*
 * A ViewPager whose swiping can be turned off. When scrolling is disabled, both touch handlers
 * return false, so the pager neither takes over drags nor moves under the finger. setCurrentItem
 * still changes pages in code. addOnPageChangeListener keeps only one listener.
 */
package com.rensaro.maiya.common.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setScanScroll(false)); pages then change only
 * through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Delegates to setOnPageChangeListener, so each call replaces the previous listener
        // instead of adding another one.
        setOnPageChangeListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets touch events pass to the page's own children, and no drag begins.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, a touch that reaches the pager is not consumed.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
