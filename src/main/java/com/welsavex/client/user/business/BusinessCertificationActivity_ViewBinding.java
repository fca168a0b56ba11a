/*
 * Wires the activity's views by id. The constructor finds each required view, casts it into the
 * target's fields, and attaches debouncing click listeners to the licence image and submit button
 * that forward to target.onClick. unbind() reverses this by nulling the fields and detaching the
 * listeners, and it may be called only once.
 */
package com.welsavex.client.user.business;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welsavex.R;

public class BusinessCertificationActivity_ViewBinding<T extends BusinessCertificationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener after the target's own field has been cleared.
   */
  private View licenseClickView;

  private View submitClickView;

  public BusinessCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etEnterpriseFullName = Utils.findRequiredViewAsType(source, R.id.et_enterprise_full_name, "field 'etEnterpriseFullName'", EditText.class);
    target.etLegalRepresentative = Utils.findRequiredViewAsType(source, R.id.et_legal_representative, "field 'etLegalRepresentative'", EditText.class);
    View view;
    // One lookup serves both the field and the click listener; the description string names both
    // for the error raised when the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_business_license, "field 'ivBusinessLicense' and method 'onClick'");
    target.ivBusinessLicense = Utils.castView(view, R.id.iv_business_license, "field 'ivBusinessLicense'", RoundedImageView.class);
    licenseClickView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.etEnterpriseFullName = null;
    target.etLegalRepresentative = null;
    target.ivBusinessLicense = null;
    target.btnSubmit = null;

    // Detaching the listeners means the views no longer hold anonymous listeners that reference
    // the target.
    licenseClickView.setOnClickListener(null);
    licenseClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    this.target = null;
  }
}
