/*
 * Connects BusinessInformationActivity's views by id and routes clicks on six views to its
 * onClick. The constructor looks up each required view, sets the activity's annotated fields, and
 * keeps its own references to the clickable views. unbind later uses those references to clear the
 * listeners, nulls the activity's fields and drops the target, so a second call throws.
 */
package com.welsavex.client.user.business;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welsavex.R;

public class BusinessInformationActivity_ViewBinding<T extends BusinessInformationActivity> implements Unbinder {
  /**
   * Activity whose fields are set; null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener.
   */
  private View viewIdentityVerify;

  private View viewEnterpriseLogo;

  private View viewEnterpriseName;

  private View viewEnterpriseDesc;

  private View viewEnterpriseContact;

  private View viewEnterpriseReg;

  /**
   * The description strings name the field or method in the error raised when a required view is
   * missing from the layout.
   */
  public BusinessInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvEnterpriseName = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_name, "field 'tvEnterpriseName'", TextView.class);
    target.tvEnterpriseDesc = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_desc, "field 'tvEnterpriseDesc'", TextView.class);
    target.tvEnterpriseContact = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_contact, "field 'tvEnterpriseContact'", TextView.class);
    // The logo view is both an injected field and a click source, so it is found once and then
    // cast to RoundedImageView.
    view = Utils.findRequiredView(source, R.id.iv_enterprise_logo, "field 'ivEnterpriseLogo' and method 'onClick'");
    target.ivEnterpriseLogo = Utils.castView(view, R.id.iv_enterprise_logo, "field 'ivEnterpriseLogo'", RoundedImageView.class);
    viewEnterpriseLogo = view;
    // DebouncingOnClickListener filters clicks that follow each other in quick succession, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_identity_verify, "method 'onClick'");
    viewIdentityVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enterprise_name, "method 'onClick'");
    viewEnterpriseName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enterprise_desc, "method 'onClick'");
    viewEnterpriseDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enterprise_contact, "method 'onClick'");
    viewEnterpriseContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enterprise_reg, "method 'onClick'");
    viewEnterpriseReg = view;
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
    // A null target means the bindings were already cleared, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvEnterpriseName = null;
    target.tvEnterpriseDesc = null;
    target.tvEnterpriseContact = null;
    target.ivEnterpriseLogo = null;

    // Removing the listeners stops these views from holding a reference to the activity.
    viewEnterpriseLogo.setOnClickListener(null);
    viewEnterpriseLogo = null;
    viewIdentityVerify.setOnClickListener(null);
    viewIdentityVerify = null;
    viewEnterpriseName.setOnClickListener(null);
    viewEnterpriseName = null;
    viewEnterpriseDesc.setOnClickListener(null);
    viewEnterpriseDesc = null;
    viewEnterpriseContact.setOnClickListener(null);
    viewEnterpriseContact = null;
    viewEnterpriseReg.setOnClickListener(null);
    viewEnterpriseReg = null;

    this.target = null;
  }
}
