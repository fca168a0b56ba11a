/*
 * Binds the topic list fragment's recycler view and swipe-refresh layout from its inflated view,
 * and nulls them on unbind. Both ids are required, so the fragment's layout must contain them; a
 * second unbind throws IllegalStateException.
 */
package com.welsavex.client.find.discovery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class TopicListFragment_ViewBinding<T extends TopicListFragment> implements Unbinder {
  protected T target;

  public TopicListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
