/*
 * Looks up the home fragment's content frame, toolbar and root layout by id, casts each one to its
 * field type and assigns it to the target. unbind nulls those three fields and the target. No
 * listeners are attached, so unbinding has nothing else to detach.
 */
package com.welsavex.client.social.association;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class AssociationHomeFragment_ViewBinding<T extends AssociationHomeFragment> implements Unbinder {
    protected T target;


    public AssociationHomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws IllegalStateException because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.flContent = null;
        target.toolbar = null;
        target.llRoot = null;

        this.target = null;
    }
}
