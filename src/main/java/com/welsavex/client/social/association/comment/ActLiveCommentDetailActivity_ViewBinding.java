/*
 * Links ActLiveCommentDetailActivity to its layout. The constructor finds the toolbar in source
 * and stores it in the target's field. unbind clears that field and the target, so a second unbind
 * throws IllegalStateException.
 */
package com.welsavex.client.social.association.comment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ActLiveCommentDetailActivity_ViewBinding<T extends ActLiveCommentDetailActivity> implements Unbinder {
  protected T target;

  public ActLiveCommentDetailActivity_ViewBinding(T target, View source) {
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
