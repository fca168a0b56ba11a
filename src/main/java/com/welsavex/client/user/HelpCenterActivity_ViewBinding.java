/*
 * Binds HelpCenterActivity's root layout, toolbar and two clickable rows, questions and dial, to
 * the activity's fields. Both rows route debounced clicks into one onClick(View). unbind clears
 * the four fields, detaches the two listeners, then drops the target, and throws if called a
 * second time.
 */
package com.welsavex.client.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class HelpCenterActivity_ViewBinding<T extends HelpCenterActivity> implements Unbinder {
  protected T target;

  private View viewBtnQuestions;

  private View viewBtnDial;

  @UiThread
  public HelpCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_questions, "field 'btnQuestions' and method 'onClick'");
    // The row is a LinearLayout rather than a button, and any view with a click listener works.
    // castView fails if the layout declares a different type for this id.
    target.btnQuestions = Utils.castView(view, R.id.btn_questions, "field 'btnQuestions'", LinearLayout.class);
    viewBtnQuestions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dial, "field 'btnDial' and method 'onClick'");
    target.btnDial = Utils.castView(view, R.id.btn_dial, "field 'btnDial'", LinearLayout.class);
    // This row calls the same onClick as the questions row, and the view passed in is what tells
    // the two apart.
    viewBtnDial = view;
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
    // Guards against a second unbind, which would otherwise call setOnClickListener on the already
    // nulled viewBtnQuestions.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.toolbar = null;
    target.btnQuestions = null;
    target.btnDial = null;

    viewBtnQuestions.setOnClickListener(null);
    viewBtnQuestions = null;
    viewBtnDial.setOnClickListener(null);
    viewBtnDial = null;

    this.target = null;
  }
}
