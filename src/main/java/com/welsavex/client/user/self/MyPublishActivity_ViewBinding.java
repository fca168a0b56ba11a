/*
 * Binds and releases the four views that MyPublishActivity declares with @BindView. The
 * constructor looks up each id inside the given root view, casts it to the field's type and stores
 * it in the target. unbind clears those fields and the stored target, so it can run only once.
 */
package com.welsavex.client.user.self;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class MyPublishActivity_ViewBinding<T extends MyPublishActivity> implements Unbinder {

    protected T target;

    public MyPublishActivity_ViewBinding(T target, View view) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // and its message names the quoted field.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.layoutRoot = Utils.findRequiredViewAsType(view, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.layoutRoot = null;

        this.target = null;
    }
}
