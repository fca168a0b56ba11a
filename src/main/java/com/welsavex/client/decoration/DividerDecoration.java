/*
 * Reads the divider drawable once, reserves its height below every row except the last in
 * getItemOffsets, and paints it into that space in onDraw, beneath the rows. Both passes use
 * isLast, which compares a child's adapter position with the item count, so the reserved space and
 * the drawn lines stay in step.
 */
package com.welsavex.client.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's android:listDivider between the rows of a vertical list (none after the
 * last row).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;

    public DividerDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // A drawable without a height of its own (a colour) is drawn 1px high.
        height = divider != null ? Math.max(1, divider.getIntrinsicHeight()) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only a bottom offset is set. With no divider the height is 0, so no space is reserved.
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bottom margin and translationY are added so the line follows a row as it moves
            // during item animations. Example: bottom 200, margin 8, translation 0 gives top 208,
            // and a height of 1 draws from 208 to 209.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }

    private static boolean isLast(View child, RecyclerView parent) {
        // Needs an adapter on the list. A child without an adapter position gets -1 and counts as
        // last only when the adapter is empty.
        return parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1;
    }
}
