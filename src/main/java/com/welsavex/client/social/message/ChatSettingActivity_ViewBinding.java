/*
 * Binds ChatSettingActivity's toolbar and exit-group button from the given view tree. The
 * constructor stores the toolbar in the activity's field and gives the button a debounced listener
 * that calls onExitGroupClick. unbind later clears the field and the listener. It may run only
 * once after construction; a second call throws.
 */
package com.welsavex.client.social.message;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ChatSettingActivity_ViewBinding<T extends ChatSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The button has no field on the target, so this reference is the only way unbind can reach it
   * to detach the listener.
   */
  private View exitGroupView;

  public ChatSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_group, "method 'onExitGroupClick'");
    exitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitGroupClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    exitGroupView.setOnClickListener(null);
    exitGroupView = null;

    this.target = null;
  }
}
