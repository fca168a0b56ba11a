// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.listener.OnItemChildClickListener): the members the app calls.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Receives clicks on child views registered with addOnClickListener, in onSimpleItemChildClick
 * (or its older name SimpleOnItemChildClick).
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleOnItemChildClick(adapter, view, position);
    }

    public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
