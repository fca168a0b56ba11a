/*
 * Binds ForgetPasswordActivity's mobile, captcha and password inputs, toolbar and root layout,
 * plus the commit and captcha buttons, to the activity's fields. Both buttons forward debounced
 * clicks to the same onClick(View), passing the clicked view so the activity can tell them apart.
 * unbind clears the seven fields, detaches both listeners and drops the target; calling it twice
 * throws.
 */
package com.welsavex.client.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

  /**
   * Held apart from the target's button fields so their listeners can still be removed in unbind.
   */
  private View viewBtnCommit;

  private View viewBtnCaptcha;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", EditText.class);
    target.editCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    viewBtnCommit = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable posted after the previous click, so a quick double tap produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, here the commit button, and onClick receives it to decide what to
        // do.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_captcha, "field 'btnCaptcha' and method 'onClick'");
    target.btnCaptcha = Utils.castView(view, R.id.btn_captcha, "field 'btnCaptcha'", Button.class);
    viewBtnCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editMobile = null;
    target.editCaptcha = null;
    target.editPassword = null;
    target.btnCommit = null;
    target.btnCaptcha = null;
    target.layoutRoot = null;

    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewBtnCaptcha.setOnClickListener(null);
    viewBtnCaptcha = null;

    this.target = null;
  }
}
