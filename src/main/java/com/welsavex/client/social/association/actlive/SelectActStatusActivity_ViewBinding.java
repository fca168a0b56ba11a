/*
 * Binds SelectActStatusActivity's toolbar field to R.id.toolbar under the source view, and clears
 * it on unbind. A second unbind throws, because target is already null.
 */
package com.welsavex.client.social.association.actlive;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class SelectActStatusActivity_ViewBinding<T extends SelectActStatusActivity> implements Unbinder {
  protected T target;

  public SelectActStatusActivity_ViewBinding(T target, View source) {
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
