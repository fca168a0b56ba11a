/*
 * Binds the views of UserInfoActivity: each field is looked up by id in source and assigned to
 * target, and Utils throws if a view is missing or has the wrong type. The four clickable rows get
 * debouncing listeners that forward to target.onClick. Their views are kept in fields so that
 * unbind can detach the listeners. The small spacing dimension is resolved to pixels from source's
 * resources. unbind clears every field and listener and can run only once.
 */
package com.welsavex.client.user.self;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listeners set in the constructor.
     */
    private View avatarClickView;
    private View nameClickView;
    private View schoolClickView;
    private View sexClickView;

    public UserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'imageAvatar'", ImageView.class);
        View view;
        // The view is fetched untyped and then cast for the field, and the same reference is kept
        // for the listener and for unbind.
        view = Utils.findRequiredView(source, R.id.btn_avatar, "field 'btnAvatar' and method 'onClick'");
        target.btnAvatar = Utils.castView(view, R.id.btn_avatar, "field 'btnAvatar'", LinearLayout.class);
        avatarClickView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'textName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_name, "field 'btnName' and method 'onClick'");
        target.btnName = Utils.castView(view, R.id.btn_name, "field 'btnName'", LinearLayout.class);
        nameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textSchool = Utils.findRequiredViewAsType(source, R.id.text_school, "field 'textSchool'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_school, "field 'btnSchool' and method 'onClick'");
        target.btnSchool = Utils.castView(view, R.id.ll_school, "field 'btnSchool'", LinearLayout.class);
        schoolClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textSex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_sex, "field 'btnSex' and method 'onClick'");
        target.btnSex = Utils.castView(view, R.id.btn_sex, "field 'btnSex'", LinearLayout.class);
        sexClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editSign = Utils.findRequiredViewAsType(source, R.id.edit_sign, "field 'editSign'", EditText.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);

        Resources res = source.getResources();
        // Rounds the dimension to whole pixels for the int field declared with @BindDimen.
        target.spacingSmall = res.getDimensionPixelSize(R.dimen.spacing_small);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.imageAvatar = null;
        target.btnAvatar = null;
        target.textName = null;
        target.btnName = null;
        target.textSchool = null;
        target.btnSchool = null;
        target.textSex = null;
        target.btnSex = null;
        target.editSign = null;
        target.layoutRoot = null;

        // Detaching the listeners drops their references to target, so the views no longer hold
        // the activity.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        nameClickView.setOnClickListener(null);
        nameClickView = null;
        schoolClickView.setOnClickListener(null);
        schoolClickView = null;
        sexClickView.setOnClickListener(null);
        sexClickView = null;

        this.target = null;
    }
}
