/*
 * Binds the toolbar and the content frame into the information list activity. unbind clears both
 * fields once and throws if called again.
 */
package com.welsavex.client.find.information;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class InformationListActivity_ViewBinding<T extends InformationListActivity> implements Unbinder {
    protected T target;

    public InformationListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The null target left by the first unbind makes a repeated call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.frameLayout = null;

        this.target = null;
    }
}
