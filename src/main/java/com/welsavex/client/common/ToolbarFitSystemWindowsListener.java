/*
 * Turns the reported left, top and right insets into toolbar padding with zero bottom padding, so
 * the toolbar's content clears a translucent status bar.
 */
package com.welsavex.client.common;

import android.graphics.Rect;
import android.support.v7.widget.Toolbar;

public class ToolbarFitSystemWindowsListener implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    private final Toolbar toolbar;

    public ToolbarFitSystemWindowsListener(final Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onFitSystemWindows(final Rect insets) {
        //toolbar needs top padding
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }
}
