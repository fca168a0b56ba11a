/*
 * Fills RecommendExpertActivity's toolbar field from the given root view and clears it on unbind;
 * a second unbind throws because the target is dropped after the first.
 */
package com.welsavex.client.find;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class RecommendExpertActivity_ViewBinding<T extends RecommendExpertActivity> implements Unbinder {
  protected T target;

  public RecommendExpertActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
