/*
 * Binds the toolbar and the two title views into the information detail activity and sends clicks
 * on the fl_comment container to the activity's onClick. unbind reverses these steps once; a
 * second call throws.
 */
package com.welsavex.client.find.information;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class InformationDetailActivity_ViewBinding<T extends InformationDetailActivity> implements Unbinder {
    protected T target;

    private View viewComment;

    public InformationDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.informationTitle = Utils.findRequiredViewAsType(source, R.id.information_title, "field 'informationTitle'", TextView.class);
        target.informationSubTitle = Utils.findRequiredViewAsType(source, R.id.information_sub_title, "field 'informationSubTitle'", TextView.class);
        // Stored in a field so unbind can remove its listener; the DebouncingOnClickListener drops
        // rapid repeat clicks.
        view = Utils.findRequiredView(source, R.id.fl_comment, "method 'onClick'");
        viewComment = view;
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
        // After the first unbind target is null, so repeating the call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.informationTitle = null;
        target.informationSubTitle = null;

        viewComment.setOnClickListener(null);
        viewComment = null;

        this.target = null;
    }
}
