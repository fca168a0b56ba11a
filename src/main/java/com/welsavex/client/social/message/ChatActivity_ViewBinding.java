/*
 * ButterKnife binding for ChatActivity. The constructor looks up the toolbar and the content frame
 * in the given view and stores them on the target; unbind clears both fields and the target, so a
 * second unbind throws.
 */
package com.welsavex.client.social.message;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  public ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.frameLayout = null;

    this.target = null;
  }
}
