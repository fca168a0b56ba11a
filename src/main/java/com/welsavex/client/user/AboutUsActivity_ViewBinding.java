/*
 * Wires AboutUsActivity's annotated fields to views found under the given source view and routes
 * clicks on the two buttons to its onClick. unbind reverses all of this. Every lookup is required,
 * so a missing id or a wrong view type throws with the quoted field description. The two
 * click-target views are also kept in their own fields so their listeners can be detached later.
 * target is cleared at the end, so unbind can only run once.
 */
package com.welsavex.client.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the market button so unbind can still remove its click listener after the target's
   * fields are nulled.
   */
  private View view2131624050;

  private View view2131624054;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.text_company, "field 'textCompany'", TextView.class);
    target.imageSlogan = Utils.findRequiredViewAsType(source, R.id.image_slogan, "field 'imageSlogan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_market, "field 'btnMarket' and method 'onClick'");
    target.btnMarket = Utils.castView(view, R.id.btn_market, "field 'btnMarket'", AppCompatButton.class);
    view2131624050 = view;
    // The debouncing listener ignores repeat clicks that arrive too quickly, so a burst of taps
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageQrcode = Utils.findRequiredViewAsType(source, R.id.image_qrcode, "field 'imageQrcode'", ImageView.class);
    target.wxTip = Utils.findRequiredViewAsType(source, R.id.wx_tip, "field 'wxTip'", TextView.class);
    target.btnCopySmall = Utils.findRequiredViewAsType(source, R.id.btn_copy_small, "field 'btnCopySmall'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onClick'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", TextView.class);
    view2131624054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textCompany = null;
    target.imageSlogan = null;
    target.btnMarket = null;
    target.imageQrcode = null;
    target.wxTip = null;
    target.btnCopySmall = null;
    target.btnCopy = null;
    target.toolbar = null;
    target.layoutRoot = null;
    target.textVersion = null;

    // Listeners are detached through the saved views because the target's button fields were
    // already nulled above.
    view2131624050.setOnClickListener(null);
    view2131624050 = null;
    view2131624054.setOnClickListener(null);
    view2131624054 = null;

    // Clearing target marks the binding as spent for the guard at the top.
    this.target = null;
  }
}
