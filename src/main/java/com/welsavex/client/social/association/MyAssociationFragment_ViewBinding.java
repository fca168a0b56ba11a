/*
 * Binds MyAssociationFragment's views from an inflated layout, wires the create button's clicks to
 * its onClick, and undoes all of it on unbind. The constructor looks up each required view by id,
 * casts it and stores it on the target, and keeps the button so its listener can be cleared later.
 * unbind may run only once: a second call finds the target cleared and throws.
 */
package com.welsavex.client.social.association;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class MyAssociationFragment_ViewBinding<T extends MyAssociationFragment> implements Unbinder {
    protected T target;

    private View createAssociationView;

    public MyAssociationFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.rvMyAssociation = Utils.findRequiredViewAsType(source, R.id.rv_my_association, "field 'rvMyAssociation'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.vpAssociation = Utils.findRequiredViewAsType(source, R.id.vp_association, "field 'vpAssociation'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_create_association, "field 'tvCreateAssociation' and method 'onClick'");
        target.tvCreateAssociation = Utils.castView(view, R.id.tv_create_association, "field 'tvCreateAssociation'", TextView.class);
        createAssociationView = view;
        // The debouncing listener forwards clicks to target.onClick and filters out rapid repeated
        // taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvMyAssociation = null;
        target.tabLayout = null;
        target.vpAssociation = null;
        target.tvCreateAssociation = null;

        // Removing the listener stops the button from holding a reference back to the target.
        createAssociationView.setOnClickListener(null);
        createAssociationView = null;

        this.target = null;
    }
}
