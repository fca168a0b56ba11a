/*
 * Connects ExchangeDetailActivity's annotated view fields to views in a layout and later
 * disconnects them. The constructor looks up each id in source and assigns the view to the
 * matching field of target, failing when an id is missing or the view has another type. unbind
 * sets every one of those fields back to null and drops target. The two calls pair up: unbind
 * works once per binding, and a second call throws.
 */
package com.welsavex.client.mall.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

/**
 * Typed on T so that a subclass of ExchangeDetailActivity can reuse the same field assignments.
 */
public class ExchangeDetailActivity_ViewBinding<T extends ExchangeDetailActivity> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public ExchangeDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the failure message when this lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textNo = Utils.findRequiredViewAsType(source, R.id.text_no, "field 'textNo'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'imageCover'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.textPayPrice = Utils.findRequiredViewAsType(source, R.id.text_pay_price, "field 'textPayPrice'", TextView.class);
    target.textTruePay = Utils.findRequiredViewAsType(source, R.id.text_true_pay, "field 'textTruePay'", TextView.class);
    target.textPayTime = Utils.findRequiredViewAsType(source, R.id.text_pay_time, "field 'textPayTime'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise null fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the views lets the target drop its references to the old view hierarchy.
    target.toolbar = null;
    target.textNo = null;
    target.textStatus = null;
    target.textTime = null;
    target.textAddress = null;
    target.imageCover = null;
    target.textName = null;
    target.textPrice = null;
    target.originalPrice = null;
    target.textPayPrice = null;
    target.textTruePay = null;
    target.textPayTime = null;
    target.layoutRoot = null;

    this.target = null;
  }
}
