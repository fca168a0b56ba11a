/*
 * Looks up the toolbar and four text views of UserInfoShowActivity by id and assigns them to
 * target; Utils throws if a view is missing or has the wrong type. No click listeners are bound,
 * so unbind only clears the five fields and the target reference. A second unbind call throws,
 * because target is already null.
 */
package com.welsavex.client.user.self;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class UserInfoShowActivity_ViewBinding<T extends UserInfoShowActivity> implements Unbinder {
    protected T target;

    public UserInfoShowActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.tv_nike_name, "field 'tvNikeName'", TextView.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvProfileSign = Utils.findRequiredViewAsType(source, R.id.tv_profile_sign, "field 'tvProfileSign'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tvNikeName = null;
        target.tvSchoolName = null;
        target.tvSex = null;
        target.tvProfileSign = null;

        this.target = null;
    }
}
