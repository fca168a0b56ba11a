// Stand-in for MaterialScrollBar's DragScrollBar (com.turingtechnologies.materialscrollbar), which no
// registry serves. Laid over its RecyclerView (the first RecyclerView among its siblings, which the
// library's msb_recyclerView attribute names), it draws a handle at the right edge that follows the
// list; dragging the handle scrolls the list, and an added indicator shows the text of the element
// in view beside the handle meanwhile. Touches away from the handle pass through to the list.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the handle and the drag indicator at fixed sizes and in fixed colors: a gray handle, a
 * dark gray bubble and white text. The attributes given to the constructor reach only View, so
 * layout attributes such as msb_handleColor, msb_textColor or msb_barThickness change nothing
 * here, unlike the library, which reads them.
 */
public class DragScrollBar extends View {
    private final float density = getResources().getDisplayMetrics().density;
    private final float barWidth = 8 * density;
    private final float handleHeight = 48 * density;
    private final float indicatorSize = 64 * density;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RecyclerView recyclerView;
    private Indicator indicator;
    private boolean indicatorSpace;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            invalidate();
        }
    };

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlePaint.setColor(Color.GRAY);
        indicatorPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * density);
    }

    /**
     * Shows the indicator beside the handle while it is dragged; addSpace leaves a gap between them.
     */
    public DragScrollBar addIndicator(Indicator indicator, boolean addSpace) {
        this.indicator = indicator;
        this.indicatorSpace = addSpace;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recyclerView == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) parent.getChildAt(i);
                    recyclerView.addOnScrollListener(scrollListener);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
        super.onDetachedFromWindow();
    }

    /** Scrolled fraction of the list, 0 at the top and 1 at the bottom. */
    private float getScrollFraction() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0 : Math.min(1, recyclerView.computeVerticalScrollOffset() / (float) range);
    }

    private float getHandleTop() {
        return getScrollFraction() * (getHeight() - handleHeight);
    }

    private int getItemCount() {
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemCount() == 0) {
            return;
        }
        float top = getHandleTop();
        float right = getWidth();
        canvas.drawRect(right - barWidth, top, right, top + handleHeight, handlePaint);
        if (dragging && indicator != null) {
            int position = getPositionInView();
            String text = indicator.getTextElement(position, recyclerView.getAdapter());
            float cx = right - barWidth - (indicatorSpace ? 8 * density : 0) - indicatorSize / 2;
            float cy = Math.max(indicatorSize / 2, top + handleHeight / 2);
            canvas.drawCircle(cx, cy, indicatorSize / 2, indicatorPaint);
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    private int getPositionInView() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                return position;
            }
        }
        return Math.min(getItemCount() - 1, (int) (getScrollFraction() * getItemCount()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (count == 0 || event.getX() < getWidth() - barWidth * 3) {
                    return false;
                }
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the press itself scrolls to its place
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float fraction = Math.max(0, Math.min(1, (event.getY() - handleHeight / 2) / (getHeight() - handleHeight)));
                    int position = Math.min(count - 1, (int) (fraction * count));
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                    } else {
                        recyclerView.scrollToPosition(position);
                    }
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                invalidate();
                return wasDragging;
            default:
                return dragging;
        }
    }
}
