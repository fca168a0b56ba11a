/*
 * Connects CommentListFragment's recycler view field to the view under a root view, failing if the
 * id is missing or has another class. unbind nulls the field and its own target, so it can run
 * only once.
 */
package com.welsavex.client.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class CommentListFragment_ViewBinding<T extends CommentListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommentListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
