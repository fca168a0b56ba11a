/*
 * Wires an ActHomeFragment to its layout. The constructor finds the list, refresh layout, toolbar,
 * publish button and root layout inside the given source view, assigns them to the fragment's
 * fields and reads the banner height dimension. It also hooks clicks on the toolbar and the button
 * to the fragment's onClick. unbind reverses this by nulling the fragment's view fields and
 * detaching both click listeners, and it can run only once per instance.
 */
package com.welsavex.client.act;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ActHomeFragment_ViewBinding<T extends ActHomeFragment> implements Unbinder {
    protected T target;
    private View toolbarView;
    private View btnPublishView;

    @UiThread
    public ActHomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.vActList = Utils.findRequiredViewAsType(source, R.id.act_list, "field 'vActList'", RecyclerView.class);
        target.vRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'vRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar, "field 'vToolbar' and method 'onClick'");
        target.vToolbar = Utils.castView(view, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
        // Kept so unbind can still detach this listener, because unbind nulls the fragment's
        // vToolbar field before it removes the listeners.
        toolbarView = view;
        // Both clickable views forward to the same target.onClick, which gets the clicked view so
        // it can tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
        target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", FloatingActionButton.class);
        btnPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", CoordinatorLayout.class);

        Resources res = source.getResources();
        // getDimension returns a float in pixels that is already scaled for the device density.
        target.bannerHeight = res.getDimension(R.dimen.banner_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of touching views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vActList = null;
        target.vRefreshLayout = null;
        target.vToolbar = null;
        target.btnPublish = null;
        target.layoutRoot = null;

        toolbarView.setOnClickListener(null);
        toolbarView = null;
        btnPublishView.setOnClickListener(null);
        btnPublishView = null;

        this.target = null;
    }
}
