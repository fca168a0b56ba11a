/*
 * Wires FeedbackActivity to its layout. The contact and content inputs, toolbar and root are
 * looked up into the activity's fields. The submit button is both stored and given a debounced
 * listener that calls onSubmit. unbind reverses this, nulling each field and removing the
 * listener, and may run only once after construction.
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

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * A second reference to the submit button, kept here so unbind can still remove its listener
   * after the target's field is cleared.
   */
  private View viewBtnSubmit;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and castView only checks the type of
    // the view already found.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'editContact'", EditText.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSubmit = null;
    target.editContact = null;
    target.editContent = null;
    target.toolbar = null;
    target.layoutRoot = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;

    this.target = null;
  }
}
