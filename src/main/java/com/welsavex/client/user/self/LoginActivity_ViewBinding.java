/*
 * Connects LoginActivity to its layout: the constructor finds each required view by id, casts it
 * to the field's type and assigns it, and routes clicks on login, register, forgot password and
 * the eye icon through DebouncingOnClickListener to onLogin or onClick. The four clicked views are
 * kept in fields so unbind can detach their listeners. unbind clears every field on the activity
 * and here, and a second call throws IllegalStateException.
 */
package com.welsavex.client.user.self;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener; the other three view fields serve the same
   * purpose.
   */
  private View loginView;

  private View regView;

  private View forgetView;

  private View eyeView;

  /**
   * A missing id or wrong view type fails here with a message naming the field, rather than later
   * as a null field.
   */
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    View view;
    // Found as a plain View first because the same object is cast into the field and also given
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginView = view;
    // DebouncingOnClickListener collapses rapid repeated taps so one tap does not start two
    // logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'onClick'");
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", TextView.class);
    regView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onClick can switch on its id; register, forgot and eye all
        // share this path.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'onClick'");
    target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_eye, "field 'ivPasswordEye' and method 'onClick'");
    target.ivPasswordEye = Utils.castView(view, R.id.iv_password_eye, "field 'ivPasswordEye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editMobile = null;
    target.editPassword = null;
    target.btnLogin = null;
    target.btnReg = null;
    target.btnForget = null;
    target.ivPasswordEye = null;

    // Detaching listeners drops the anonymous listeners' hold on the activity through target.
    loginView.setOnClickListener(null);
    loginView = null;
    regView.setOnClickListener(null);
    regView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;

    this.target = null;
  }
}
