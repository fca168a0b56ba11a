/*
 * Assigns the toolbar field from the root view when constructed and nulls it on unbind.
 */
package com.welsavex.client.act;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ActDetailCommentListActivity_ViewBinding<T extends ActDetailCommentListActivity> implements Unbinder {
  protected T target;

  public ActDetailCommentListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
