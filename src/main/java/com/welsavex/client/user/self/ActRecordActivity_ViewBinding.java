/*
 * Binds the toolbar of ActRecordActivity from the source view and clears it again on unbind.
 * unbind also drops the target afterwards, so calling it twice throws IllegalStateException.
 */
package com.welsavex.client.user.self;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ActRecordActivity_ViewBinding<T extends ActRecordActivity> implements Unbinder {
  protected T target;

  public ActRecordActivity_ViewBinding(T target, View source) {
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
