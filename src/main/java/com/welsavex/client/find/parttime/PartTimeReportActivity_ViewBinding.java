/*
 * Binds the report screen's button, toolbar, root layout and container to fields of its activity,
 * and sends a debounced click on the button to the activity's no-argument onClick. unbind nulls
 * those four fields, removes the button's listener and may be called only once.
 */
package com.welsavex.client.find.parttime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class PartTimeReportActivity_ViewBinding<T extends PartTimeReportActivity> implements Unbinder {
  protected T target;

  private View viewBtnReport;

  @UiThread
  public PartTimeReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'onClick'");
    target.btnReport = Utils.castView(view, R.id.btn_report, "field 'btnReport'", Button.class);
    viewBtnReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on; the report button is the only click target bound
        // here.
        target.onClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled only at the end of unbind, so reaching this throw means unbind already
    // ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnReport = null;
    target.toolbar = null;
    target.layoutRoot = null;
    target.layoutContainer = null;

    // The listener is removed through viewBtnReport, because target.btnReport was already nulled
    // above.
    viewBtnReport.setOnClickListener(null);
    viewBtnReport = null;

    this.target = null;
  }
}
