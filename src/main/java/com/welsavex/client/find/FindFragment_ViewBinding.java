/*
 * Butter Knife binding of FindFragment: five required views, looked up by id in source, go into
 * target's fields. unbind sets them back to null, so the fragment holds no views after its view is
 * gone.
 */
package com.welsavex.client.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field, so
    // the fragment never gets a null or wrongly typed field.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.groupTab = Utils.findRequiredViewAsType(source, R.id.group_tab, "field 'groupTab'", RadioGroup.class);
    target.tabFind = Utils.findRequiredViewAsType(source, R.id.tab_find, "field 'tabFind'", RadioButton.class);
    target.tabFocus = Utils.findRequiredViewAsType(source, R.id.tab_focus, "field 'tabFocus'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is single-use: a second call throws, because target was cleared at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.toolbar = null;
    target.groupTab = null;
    target.tabFind = null;
    target.tabFocus = null;

    // Dropping target means this binder no longer holds the fragment, even if the binder itself is
    // still referenced.
    this.target = null;
  }
}
