/*
 * Connects ActSearchActivity's four view fields to the views under a root view and later releases
 * them. The constructor looks up each id in source and stores the view on the target. unbind nulls
 * those fields and then its own target, so a binding can be released only once.
 */
package com.welsavex.client.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class ActSearchActivity_ViewBinding<T extends ActSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ActSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the view has a different class, so a layout change shows up here rather than as a later
    // null.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.editSearch = null;

    // Dropping the target last lets the check above detect the repeated call.
    this.target = null;
  }
}
