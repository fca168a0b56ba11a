// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.listener.OnItemClickListener): the members the app calls.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Receives row clicks only, in onSimpleItemClick (or its older name SimpleOnItemClick).
 */
public abstract class OnItemClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleOnItemClick(adapter, view, position);
    }

    public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
