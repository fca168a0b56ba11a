// Stand-in for SwipeCardsView (com.huxq17.swipecardsview.BaseCardAdapter), which no registry serves:
// the cards of a SwipeCardsView.
package com.huxq17.swipecardsview;

import android.view.View;

/**
 * Supplies the cards: how many there are, the layout of a card and how a card shows its item.
 */
public abstract class BaseCardAdapter<T> {

    public abstract int getCount();

    public abstract int getCardLayoutId();

    /**
     * Shows the item at position in cardview, a view inflated from getCardLayoutId().
     */
    public abstract void onBindData(int position, View cardview);

    /**
     * How many cards are stacked on screen at once.
     */
    public int getVisibleCardCount() {
        return 3;
    }
}
