/*
 * Finds ActDetailContentFragment's content container by id in the given view and fails with
 * IllegalStateException if it is missing or not a LinearLayout. unbind clears that field again.
 */
package com.welsavex.client.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ActDetailContentFragment_ViewBinding<T extends ActDetailContentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ActDetailContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
  }

  /**
   * Calling unbind twice throws, since target is nulled at the end of the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutContent = null;

    this.target = null;
  }
}
