/*
 * Binds the discovery list fragment's recycler view and swipe refresh layout onto its fields, and
 * clears both again in unbind. There are no listeners to remove, and a second unbind throws
 * because target is already null.
 */
package com.welsavex.client.find.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class DiscoveryListFragment_ViewBinding<T extends DiscoveryListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoveryListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Both views are required, so the layout must hold recycler_view and refresh_layout with these
    // types or binding throws IllegalStateException.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
