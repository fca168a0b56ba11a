/*
 * Connects ForgetPasswordActivity to its layout. The root layout, the toolbar, three input fields
 * and two buttons are stored in the activity's fields, and both buttons forward their clicks to
 * the activity's onClick. Only the two buttons are also kept here, as captchaView and commitView,
 * so unbind can remove their listeners. unbind clears the seven fields, the listeners and the
 * target, and calling it again throws IllegalStateException.
 */
package com.welsavex.client.user.self;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
    protected T target;

    private View captchaView;

    private View commitView;

    public ForgetPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", EditText.class);
        target.editCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
        View view;
        // One lookup serves both the field and the click handler, and castView then checks that
        // the view is a Button.
        view = Utils.findRequiredView(source, R.id.btn_captcha, "field 'btnCaptcha' and method 'onClick'");
        target.btnCaptcha = Utils.castView(view, R.id.btn_captcha, "field 'btnCaptcha'", Button.class);
        captchaView = view;
        // Clicks pass through a debouncing listener, so rapid repeated taps on the send-code
        // button do not each reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The activity registers itself on this root layout for window insets in initViews, which
        // depends on this field being set here first.
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.editMobile = null;
        target.editCaptcha = null;
        target.btnCaptcha = null;
        target.editPassword = null;
        target.btnCommit = null;
        target.layoutRoot = null;

        // Listeners are detached before the references are dropped, so the buttons no longer call
        // into the activity.
        captchaView.setOnClickListener(null);
        captchaView = null;
        commitView.setOnClickListener(null);
        commitView = null;

        this.target = null;
    }
}
