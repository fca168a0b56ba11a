/*
 * Binds AssociationDetailActivity's views. The constructor looks up each id in source, checks its
 * type, stores it in the activity's field, and routes clicks on the join button and the publish
 * icon to the activity's onClick. The two clickable views are kept so unbind can detach their
 * listeners, after which unbind nulls every field and refuses a second call.
 */
package com.welsavex.client.social.association.detail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class AssociationDetailActivity_ViewBinding<T extends AssociationDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear this view's click listener after the activity's field has been
     * nulled.
     */
    private View btnJoinView;
    private View ivPublishView;

    public AssociationDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type; the string is the text of that message.
        target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
        target.ivV = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'ivV'", ImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'textName'", TextView.class);
        View _btnJoinView = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onClick'");
        target.btnJoin = Utils.castView(_btnJoinView, R.id.btn_join, "field 'btnJoin'", Button.class);
        btnJoinView = _btnJoinView;
        // The debouncing wrapper filters rapid repeated clicks before they reach the activity's
        // onClick.
        _btnJoinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.textId = Utils.findRequiredViewAsType(source, R.id.text_id, "field 'textId'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        View _ivPublishView = Utils.findRequiredView(source, R.id.iv_association_publish, "field 'ivAssociationPublish' and method 'onClick'");
        target.ivAssociationPublish = Utils.castView(_ivPublishView, R.id.iv_association_publish, "field 'ivAssociationPublish'", ImageView.class);
        ivPublishView = _ivPublishView;
        _ivPublishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after clearing, is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageLogo = null;
        target.ivV = null;
        target.textName = null;
        target.btnJoin = null;
        target.textId = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.toolbar = null;
        target.appbar = null;
        target.ivAssociationPublish = null;
        target.rootLayout = null;

        btnJoinView.setOnClickListener(null);
        btnJoinView = null;
        ivPublishView.setOnClickListener(null);
        ivPublishView = null;

        this.target = null;
    }
}
