/*
 * Binds the search screen's six views by id onto AssociationSearchActivity's fields and routes
 * clicks on the search icon to target.onClick through a DebouncingOnClickListener. A missing id or
 * a view of the wrong type makes the constructor fail inside the Utils lookups. unbind nulls every
 * field, detaches the icon's listener and clears the target; any further unbind then throws
 * IllegalStateException.
 */
package com.welsavex.client.social.association;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class AssociationSearchActivity_ViewBinding<T extends AssociationSearchActivity> implements Unbinder {
    protected T target;

    private View viewIvSearch;

    public AssociationSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, so a failed lookup reports
        // each binding that needed this id.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        // Kept separately so unbind can still reach the icon after target.ivSearch is nulled.
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
        target.ivClearKey = Utils.findRequiredViewAsType(source, R.id.iv_clear_key, "field 'ivClearKey'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.spSearchType = Utils.findRequiredViewAsType(source, R.id.sp_search_type, "field 'spSearchType'", Spinner.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivSearch = null;
        target.editSearch = null;
        target.ivClearKey = null;
        target.toolbar = null;
        target.flContent = null;
        target.spSearchType = null;

        // Removing the listener drops the anonymous listener's hold on the activity, which it
        // reaches through target.
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;

        this.target = null;
    }
}
