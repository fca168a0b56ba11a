/*
 * Looks up MyFocusActivity's root layout, list, refresh container and toolbar by id and type and
 * stores them in the activity's fields. unbind sets all four back to null and drops the target. No
 * click listeners are involved, so clearing fields is the whole release.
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

public class MyFocusActivity_ViewBinding<T extends MyFocusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyFocusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once; throwing stops a second pass over a spent
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.toolbar = null;

    this.target = null;
  }
}
