/*
 * Binds LoginActivity's toolbar, mobile and password inputs, register text and three clickable
 * views to the activity's fields. The login button calls onLogin with no arguments. The register
 * and forget views share onClick(View) and pass themselves so the activity can tell which was
 * tapped. All three listeners are debounced. unbind nulls the seven fields, removes each listener
 * and releases the target, and only the first call succeeds.
 */
package com.welsavex.client.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * These three references outlive the target's fields during unbind so each listener can be
   * removed.
   */
  private View viewBtnLogin;

  private View viewBtnReg;

  private View viewBtnForget;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    // textRegister is looked up only as a field; unlike btnReg, it gets no click listener here.
    target.textRegister = Utils.findRequiredViewAsType(source, R.id.text_register, "field 'textRegister'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'onClick'");
    // btnReg and btnForget are bound as TextView, so castView fails if the layout gives either id
    // a view that is not a TextView.
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", TextView.class);
    viewBtnReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'onClick'");
    target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", TextView.class);
    viewBtnForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, and rejecting here avoids
    // dereferencing the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editMobile = null;
    target.editPassword = null;
    target.btnLogin = null;
    target.textRegister = null;
    target.btnReg = null;
    target.btnForget = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnReg.setOnClickListener(null);
    viewBtnReg = null;
    viewBtnForget.setOnClickListener(null);
    viewBtnForget = null;

    this.target = null;
  }
}
