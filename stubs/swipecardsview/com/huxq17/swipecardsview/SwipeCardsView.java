// Stand-in for SwipeCardsView (com.huxq17.swipecardsview.SwipeCardsView), which no registry serves:
// a stack of cards from a BaseCardAdapter; the top card is dragged (or slid) out sideways, and a tap
// on it is reported as an item click.
package com.huxq17.swipecardsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Shows the cards from the showing index on, the top card last (drawn above the others), each
 * card below it a little lower. A card dragged sideways past a quarter of the width vanishes and
 * the next one shows; a shorter drag puts it back.
 */
public class SwipeCardsView extends LinearLayout {

    public enum SlideType {
        LEFT, RIGHT, NONE
    }

    public interface CardsSlideListener {
        /**
         * The card at index is now the top card.
         */
        void onShow(int index);

        void onCardVanish(int index, SlideType type);

        void onItemClick(View cardImageView, int index);
    }

    private BaseCardAdapter adapter;
    private CardsSlideListener cardsSlideListener;
    private int showingIndex;
    private boolean retainLastCard;
    private boolean swipeEnabled = true;

    private final int touchSlop;
    private final int cardOffset;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cardOffset = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(BaseCardAdapter adapter) {
        this.adapter = adapter;
        showingIndex = 0;
        showCards();
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        cardsSlideListener = listener;
    }

    /**
     * Shows the cards again from index (the adapter's data may have changed).
     */
    public void notifyDatasetChanged(int index) {
        showingIndex = index;
        showCards();
    }

    /**
     * When true, the last card stays and cannot be swiped away.
     */
    public void retainLastCard(boolean retain) {
        retainLastCard = retain;
    }

    public void enableSwipe(boolean enable) {
        swipeEnabled = enable;
    }

    /**
     * Takes the top card out towards type, as a swipe does; nothing happens without a card.
     */
    public void slideCardOut(SlideType type) {
        if (getTopCard() != null) {
            vanishTopCard(type);
        }
    }

    private View getTopCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void showCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int last = Math.min(count, showingIndex + adapter.getVisibleCardCount()) - 1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int position = last; position >= showingIndex; position--) {
            View card = inflater.inflate(adapter.getCardLayoutId(), this, false);
            adapter.onBindData(position, card);
            addView(card);
        }
        final View top = getTopCard();
        if (top != null) {
            final int index = showingIndex;
            top.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardsSlideListener != null) {
                        cardsSlideListener.onItemClick(v, index);
                    }
                }
            });
            if (cardsSlideListener != null) {
                cardsSlideListener.onShow(index);
            }
        }
    }

    private void vanishTopCard(SlideType type) {
        View top = getTopCard();
        if (retainLastCard && showingIndex >= adapter.getCount() - 1) {
            top.setTranslationX(0);
            return;
        }
        int index = showingIndex;
        showingIndex++;
        if (cardsSlideListener != null) {
            cardsSlideListener.onCardVanish(index, type);
        }
        showCards();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (swipeEnabled && getTopCard() != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getTopCard();
        if (!dragging || top == null) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (Math.abs(dx) > getWidth() / 4f) {
                    vanishTopCard(dx < 0 ? SlideType.LEFT : SlideType.RIGHT);
                } else {
                    top.setTranslationX(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                top.setTranslationX(0);
                break;
        }
        return true;
    }

    /**
     * Every card gets the whole inside of the view, less the offsets of the cards above it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int depth = Math.max(getChildCount() - 1, 0);
        int cardWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int cardHeight = Math.max(height - getPaddingTop() - getPaddingBottom() - depth * cardOffset, 0);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View card = getChildAt(i);
            // The top card (the last child) is highest; each card below it sits one offset lower.
            int top = getPaddingTop() + (count - 1 - i) * cardOffset;
            card.layout(getPaddingLeft(), top, getPaddingLeft() + card.getMeasuredWidth(), top + card.getMeasuredHeight());
        }
    }
}
