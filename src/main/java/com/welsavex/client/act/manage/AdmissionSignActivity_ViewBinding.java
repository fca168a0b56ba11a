/*
 * Binds the toolbar, title text and QR-code image of an AdmissionSignActivity to views found under
 * a source view, and sends clicks on the save button to the activity's onSaveQRCode. All lookups
 * happen in the constructor, so a missing or wrongly typed view fails there. unbind reverses this
 * once: it clears the fields, detaches the click listener and drops the target.
 */
package com.welsavex.client.act.manage;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class AdmissionSignActivity_ViewBinding<T extends AdmissionSignActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View viewSaveQrCode;

  public AdmissionSignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class
       );
    target.tvActTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_title, "field 'tvActTitle'", TextView.class
       );
    target.ivActQrCode = Utils.findRequiredViewAsType(source, R.id.iv_act_qr_code, "field 'ivActQrCode'", ImageView.class
       );
    view = Utils.findRequiredView(source, R.id.btn_save_qr_code, "method 'onSaveQRCode'");
    viewSaveQrCode = view;
    // The debouncing wrapper drops rapid repeat clicks, so one tap triggers a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0
       ) {
        
          target.onSaveQRCode(p0);

      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first one nulled target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.tvActTitle = null;
    target.ivActQrCode = null;

    viewSaveQrCode.setOnClickListener(null);
    viewSaveQrCode = null;
    this.target = null;
  }
}
