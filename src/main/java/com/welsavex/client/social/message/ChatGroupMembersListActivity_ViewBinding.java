/*
 * ButterKnife binding that stores the required toolbar view on a ChatGroupMembersListActivity and
 * clears it on unbind; calling unbind a second time throws IllegalStateException.
 */
package com.welsavex.client.social.message;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ChatGroupMembersListActivity_ViewBinding<T extends ChatGroupMembersListActivity> implements Unbinder {
  protected T target;

  public ChatGroupMembersListActivity_ViewBinding(T target, View source) {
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
