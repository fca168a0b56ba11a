/*
 * Binds the exchange record screen's toolbar, list, refresh layout and root layout to fields of
 * its activity. No listeners are set, so unbind only nulls those four fields and then the target,
 * and a second unbind throws.
 */
package com.welsavex.client.mall.exchange;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class ExchangeRecordActivity_ViewBinding<T extends ExchangeRecordActivity> implements Unbinder {
  protected T target;

  /**
   * A missing id, or a view of another class, makes its lookup throw, with the field named in the
   * message.
   */
  public ExchangeRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled only at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.layoutRoot = null;

    this.target = null;
  }
}
