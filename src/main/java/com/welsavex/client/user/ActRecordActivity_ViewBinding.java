/*
 * Connects ActRecordActivity's fields to views in its inflated layout. The constructor looks up
 * the toolbar, root layout, list and pull-to-refresh container by id and type. unbind clears them
 * so the activity no longer holds the view tree. The binding must be constructed first, and unbind
 * works only once.
 */
package com.welsavex.client.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class ActRecordActivity_ViewBinding<T extends ActRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is absent from source or the view has another type, and the label
   * string names the field in the message.
   */
  @UiThread
  public ActRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the exception stops a second release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.layoutRoot = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
