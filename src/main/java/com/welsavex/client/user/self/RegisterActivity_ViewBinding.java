/*
 * Binds the register screen's views into a RegisterActivity. The constructor looks up each
 * required view by id in the source view and stores it in the activity's fields. It also attaches
 * debounced click listeners to the register and captcha buttons, and both forward to the
 * activity's single onClick. The two clicked views are kept in this object so that unbind can
 * detach their listeners. Unbind works once; a second call finds target null and throws.
 */
package com.welsavex.client.user.self;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own btnNext field is nulled
   * separately.
   */
  private View viewBtnReg;

  private View viewBtnCaptcha;

  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", EditText.class);
    target.editCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // One lookup serves both the field and the click handler, so the description names both uses
    // for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_reg, "field 'btnNext'", Button.class);
    viewBtnReg = view;
    // The debouncing listener drops clicks that arrive right after an accepted one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Same pattern as the register button; onClick has to tell the two buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_captcha, "field 'btnCaptcha' and method 'onClick'");
    target.btnCaptcha = Utils.castView(view, R.id.btn_captcha, "field 'btnCaptcha'", Button.class);
    viewBtnCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    // The avatar image views and their container are bound without listeners, so unbind only has
    // to null them.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
      target.ivUserAvatar1 = Utils.findRequiredViewAsType(source,R.id.iv_user_avatar_1,"field 'ivUserAvatar1'", ImageView.class);
      target.ivUserAvatar2 = Utils.findRequiredViewAsType(source,R.id.iv_user_avatar_2,"field 'ivUserAvatar2'",ImageView.class);
      target.ivUserAvatar3 = Utils.findRequiredViewAsType(source,R.id.iv_user_avatar_3,"field 'ivUserAvatar3'",ImageView.class);
      target.ivUserAvatar4 = Utils.findRequiredViewAsType(source,R.id.iv_user_avatar_4,"field 'ivUserAvatar4'",ImageView.class);
      target.ivUserAvatar5 = Utils.findRequiredViewAsType(source,R.id.iv_user_avatar_5,"field 'ivUserAvatar5'",ImageView.class);
      target.llUserAvatar = Utils.findRequiredViewAsType(source,R.id.ll_user_avatar,"field 'llUserAvatar'",LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Catches a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editMobile = null;
    target.editCaptcha = null;
    target.editPassword = null;
    target.btnNext = null;
    target.btnCaptcha = null;
    target.layoutRoot = null;
      target.ivUserAvatar1 = null;
      target.ivUserAvatar2 = null;
      target.ivUserAvatar3 = null;
      target.ivUserAvatar4 = null;
      target.ivUserAvatar5 = null;
      target.llUserAvatar = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call into
    // the activity after unbind.
    viewBtnReg.setOnClickListener(null);
    viewBtnReg = null;
    viewBtnCaptcha.setOnClickListener(null);
    viewBtnCaptcha = null;


    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
