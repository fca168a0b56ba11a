/*
 * Connects AssociationCreateGuideFragment's annotated fields and click handler to the views of an
 * inflated layout, and undoes that on unbind. The constructor looks up each required id, casts the
 * view to the field's type and stores it on the target. The create button also gets a
 * DebouncingOnClickListener that forwards to target.onClick. unbind clears the fields and the
 * listener and can run only once.
 */
package com.welsavex.client.social.association;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class AssociationCreateGuideFragment_ViewBinding<T extends AssociationCreateGuideFragment> implements Unbinder {
    protected T target;

    private View viewBtnCreateAssociation;

    public AssociationCreateGuideFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The button view is also kept in its own field, so unbind can remove its click listener
        // after the target's field has been cleared.
        view = Utils.findRequiredView(source, R.id.btn_create_association, "field 'btnCreateAssociation' and method 'onClick'");
        target.btnCreateAssociation = Utils.castView(view, R.id.btn_create_association, "field 'btnCreateAssociation'", Button.class);
        viewBtnCreateAssociation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.vpAssociation = Utils.findRequiredViewAsType(source, R.id.vp_association, "field 'vpAssociation'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, which is why the fragment nulls its
        // unbinder after use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.btnCreateAssociation = null;
        target.tabLayout = null;
        target.vpAssociation = null;

        viewBtnCreateAssociation.setOnClickListener(null);
        viewBtnCreateAssociation = null;

        this.target = null;
    }
}
