package com.welsavex.boxingimpl.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch paging can be switched off with setLocked. Calls made from code are not
 * affected, because only the two touch entry points check the flag.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When true, both touch methods return false without reaching ViewPager, so a swipe cannot
     * change the page.
     */
    private boolean locked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // Ignored; the event is then not intercepted.
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!locked) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Locks or unlocks the viewpager.
     *
     * @param locked <b>true</b> to ignore touch events, <b>false</b> to
     *               handle them again.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
