/*
 * A FrameLayout that, from KitKat on, reports the system window insets to an optional listener and
 * then zeroes the left, top and right insets before the default handling. The default fitting
 * therefore sees only the bottom inset, and the listener decides where the other sides go.
 * ToolbarFitSystemWindowsListener and LocationSelectionActivity use this to pad a toolbar instead
 * of the whole layout.
 */
package com.welsavex.client.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FitSystemNoInsetLayout extends FrameLayout {
    public FitSystemNoInsetLayout(Context context) {
        super(context);
    }

    public FitSystemNoInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemNoInsetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FitSystemNoInsetLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Below KitKat the insets reach the default handling unchanged and the listener is not
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (onFitSystemWindowsListener != null) {
                // The listener gets a copy, because the original is zeroed on the next lines and
                // then passed to the superclass.
                onFitSystemWindowsListener.onFitSystemWindows(new Rect(insets));
            }
            // Example: insets (0, 63, 0, 96) reach the listener as given and reach
            // super.fitSystemWindows as (0, 0, 0, 96).
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    private OnFitSystemWindowsListener onFitSystemWindowsListener;

    public OnFitSystemWindowsListener getOnFitSystemWindowsListener() {
        return onFitSystemWindowsListener;
    }

    public void setOnFitSystemWindowsListener(OnFitSystemWindowsListener onFitSystemWindowsListener) {
        this.onFitSystemWindowsListener = onFitSystemWindowsListener;
    }

    public interface OnFitSystemWindowsListener {
        void onFitSystemWindows(final Rect insets);
    }
}
