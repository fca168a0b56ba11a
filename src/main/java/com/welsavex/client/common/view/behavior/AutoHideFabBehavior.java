/*
 * Slides a floating action button off the bottom when nested content scrolls down and brings it
 * back when it scrolls up. Only purely vertical nested scrolls are accepted, each accepted scroll
 * resets the remembered direction, and pre-scroll events animate only when the direction changes.
 */
package com.welsavex.client.common.view.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class AutoHideFabBehavior extends FloatingActionButton.Behavior {

    /**
     * Direction of the last animated scroll: null means none yet in this gesture, true up, false
     * down.
     */
    Boolean lastScrollUp = null;

    public AutoHideFabBehavior() {
    }

    public AutoHideFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        lastScrollUp = null;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dx, int dy, int[] consumed) {
        if (ViewCompat.isLaidOut(child)) {
            // Null or a flipped sign of dy starts an animation; further events in the same
            // direction are ignored so the running animation is not restarted. A dy of 0 counts as
            // down.
            if (lastScrollUp == null || lastScrollUp != dy < 0) {
                lastScrollUp = dy < 0;
                // Distance from the button's top to the coordinator's bottom, so translating by it
                // moves the button just out of view; height 1000 and top 850 give 150.
                final int top = coordinatorLayout.getHeight() - child.getTop();
                child.animate().translationY(lastScrollUp ? 0 : top).start();
            }
        }
    }
}
