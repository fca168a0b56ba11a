// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase), which no registry
// serves: a vertical layout around one refreshable view. Pulling down while the view is at its top (and, in
// Mode.BOTH, pulling up while it is at its bottom) past a threshold and releasing starts a refresh and calls the
// listener; onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist here, while the real Mode also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        /** Only pulling down from the start refreshes (the default). */
        PULL_FROM_START,
        /** Pulling down from the start and pulling up from the end both refresh. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_START = 1;
    private static final int DIRECTION_END = -1;

    protected final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final float pullThreshold;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float initialY;
    private int pullDirection = DIRECTION_NONE;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // XML attributes such as ptrMode are never read here, unlike the real view, which takes
        // its mode and looks from them.
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = 64 * context.getResources().getDisplayMetrics().density;
        // Plain text rows stand in for the real loading layouts, which the real view reveals bit
        // by bit by scrolling as the user pulls; here they only appear and vanish.
        headerView = createIndicator(context);
        footerView = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Shows the refreshing header and calls the listener as a pull from the start does. */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefresh(DIRECTION_START);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private void startRefresh(int direction) {
        refreshing = true;
        showIndicator(direction, direction == DIRECTION_START ? "正在刷新…" : "正在加载…");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (direction == DIRECTION_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void showIndicator(int direction, String text) {
        TextView shown = direction == DIRECTION_START ? headerView : footerView;
        TextView hidden = direction == DIRECTION_START ? footerView : headerView;
        shown.setText(text);
        shown.setVisibility(VISIBLE);
        hidden.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                pullDirection = DIRECTION_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    break;
                }
                float dy = ev.getY() - initialY;
                if (dy > touchSlop && isReadyForPullStart()) {
                    pullDirection = DIRECTION_START;
                    return true;
                }
                if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
                    pullDirection = DIRECTION_END;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullDirection == DIRECTION_NONE) {
            return super.onTouchEvent(ev);
        }
        boolean pastThreshold = Math.abs(ev.getY() - initialY) >= pullThreshold;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showIndicator(pullDirection, pastThreshold ? "松开刷新"
                        : pullDirection == DIRECTION_START ? "下拉刷新" : "上拉加载更多");
                break;
            case MotionEvent.ACTION_UP:
                if (pastThreshold) {
                    startRefresh(pullDirection);
                } else {
                    onRefreshComplete();
                }
                pullDirection = DIRECTION_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                pullDirection = DIRECTION_NONE;
                break;
        }
        return true;
    }
}
