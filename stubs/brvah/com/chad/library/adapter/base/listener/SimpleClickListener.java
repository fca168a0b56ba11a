// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.listener.SimpleClickListener): the members the app calls.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Added to a RecyclerView with addOnItemTouchListener, it receives the clicks on the rows of the
 * BaseQuickAdapter shown there: a row (onItemClick) or a child view registered with
 * BaseViewHolder.addOnClickListener (onItemChildClick). The position is the item's position in
 * the adapter's data. The adapter's rows deliver the clicks, so the touch callbacks only let
 * touches through.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
