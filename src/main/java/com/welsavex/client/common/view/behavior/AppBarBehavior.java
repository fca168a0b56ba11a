/*
 * Pushes an AppBarLayout's toolbar below the status bar by giving it a top margin equal to the
 * status bar height. onApplyWindowInsets first tries the view with id toolbar, then scans the
 * bar's direct children for the first Toolbar; applyToolbarMargin reports whether one was found.
 */
package com.welsavex.client.common.view.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welsavex.R;

public class AppBarBehavior extends AppBarLayout.Behavior {
    public AppBarBehavior() {
    }

    public AppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout parent, AppBarLayout layout,
                                       WindowInsetsCompat insets) {
        // 状态栏高度
        int statusBarHeight = insets.getSystemWindowInsetTop();
        boolean applied;
        // 动态设置 toolbar margin
        applied = applyToolbarMargin(layout.findViewById(R.id.toolbar), statusBarHeight);
        // findViewById gives null when nothing has that id, and null fails the instanceof test, so
        // the child scan then runs and stops at the first Toolbar it meets.
        if (!applied) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                applied = applyToolbarMargin(layout.getChildAt(i), statusBarHeight);
                if (applied) {
                    break;
                }
            }
        }
        // Once a toolbar takes the status bar height as margin, the top inset is zeroed so the
        // returned insets no longer carry it; left, right and bottom pass through unchanged.
        if (applied) {
            insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
        }
        if (!insets.isConsumed()) {
            insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    private boolean applyToolbarMargin(View child, int statusBarHeight) {
        boolean applied = false;
        // Only a Toolbar qualifies; any other view, null included, returns false without touching
        // layout params.
        if (child instanceof Toolbar) {
            ViewGroup.MarginLayoutParams lp = child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) child
                    .getLayoutParams()
                    : new ViewGroup.MarginLayoutParams(
                    child.getLayoutParams());
            lp.topMargin = statusBarHeight;
            applied = true;
        }
        return applied;
    }
}
