/*
 * Binds the six views that MyTicketActivity displays: toolbar, title, time, address, lottery label
 * and check-in image. Each is looked up by id under the source view in the constructor, so a
 * missing or wrongly typed view fails at bind time. unbind clears the same six fields and can run
 * only once.
 */
package com.welsavex.client.act.manage;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class MyTicketActivity_ViewBinding<T extends MyTicketActivity> implements Unbinder {
  protected T target;

  /**
   * No click listeners are set, so unbind has no views of its own to release.
   */
  public MyTicketActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class
       );
    target.tvActTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_title, "field 'tvActTitle'", TextView.class
       );
    target.tvActTime = Utils.findRequiredViewAsType(source, R.id.tv_act_time, "field 'tvActTime'", TextView.class
       );
    target.tvActAddress = Utils.findRequiredViewAsType(source, R.id.tv_act_address, "field 'tvActAddress'", TextView.class
       );
    target.tvIsLottery = Utils.findRequiredViewAsType(source, R.id.tv_is_lottery, "field 'tvIsLottery'", TextView.class
       );
    target.ivIsCheckIn = Utils.findRequiredViewAsType(source, R.id.iv_is_check_in, "field 'ivIsCheckIn'", ImageView.class
       );
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.tvActTitle = null;
    target.tvActTime = null;
    target.tvActAddress = null;
    target.tvIsLottery = null;
    target.ivIsCheckIn = null;

    // Nulling target is what makes a later unbind throw instead of clearing fields twice.
    this.target = null;
  }
}
