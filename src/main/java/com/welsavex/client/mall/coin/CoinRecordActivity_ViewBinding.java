/*
 * Connects CoinRecordActivity's @BindView fields to views: the constructor looks up each id in the
 * source view and assigns the view to the target, and unbind clears those fields and drops the
 * target.
 */
package com.welsavex.client.mall.coin;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class CoinRecordActivity_ViewBinding<T extends CoinRecordActivity> implements Unbinder {
  protected T target;

  public CoinRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textCoin = Utils.findRequiredViewAsType(source, R.id.text_coin, "field 'textCoin'", TextView.class);
    target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.spinner_year, "field 'spinnerYear'", Spinner.class);
    target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.spinner_month, "field 'spinnerMonth'", Spinner.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textCoin = null;
    target.spinnerYear = null;
    target.spinnerMonth = null;
    target.layoutRoot = null;

    this.target = null;
  }
}
