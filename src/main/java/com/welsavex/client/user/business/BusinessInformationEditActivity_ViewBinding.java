/*
 * Wires the five views of an edit screen into the fields of a BusinessInformationEditActivity and
 * later clears them. The constructor looks up each view by id inside the given source view and
 * stores it on the target. unbind nulls those fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.welsavex.client.user.business;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class BusinessInformationEditActivity_ViewBinding<T extends BusinessInformationEditActivity> implements Unbinder {
  protected T target;

  public BusinessInformationEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here in the
    // constructor rather than later as a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvEditName = Utils.findRequiredViewAsType(source, R.id.tv_edit_name, "field 'tvEditName'", TextView.class);
    target.etEditContent = Utils.findRequiredViewAsType(source, R.id.et_edit_content, "field 'etEditContent'", EditText.class);
    target.llEditLayout = Utils.findRequiredViewAsType(source, R.id.ll_edit_layout, "field 'llEditLayout'", LinearLayout.class);
    target.tvShowTextCount = Utils.findRequiredViewAsType(source, R.id.tv_show_text_count, "field 'tvShowTextCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvEditName = null;
    target.etEditContent = null;
    target.llEditLayout = null;
    target.tvShowTextCount = null;

    this.target = null;
  }
}
