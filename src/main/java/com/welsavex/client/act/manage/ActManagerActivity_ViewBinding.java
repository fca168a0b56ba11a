/*
 * Connects ActManagerActivity to its layout: the constructor assigns eight view fields and wires
 * five views to the activity's single onClick through debouncing listeners. Three of the clickable
 * views are also fields; the intro and group chat views get only a listener. References to all
 * five clickable views are kept so unbind can remove their listeners, and unbind nulls every
 * field. It may only be unbound once.
 */
package com.welsavex.client.act.manage;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ActManagerActivity_ViewBinding<T extends ActManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are held here so unbind can detach their listeners.
   */
  private View editActView;

  private View admissionQrCodeView;

  private View myTicketView;

  private View actIntroView;

  private View groupChatView;

  /**
   * The target is final so the anonymous listeners below can call its onClick.
   */
  public ActManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivActImg = Utils.findRequiredViewAsType(source, R.id.iv_act_img, "field 'ivActImg'", ImageView.class);
    target.tvActTitle = Utils.findRequiredViewAsType(source, R.id.tv_act_title, "field 'tvActTitle'", TextView.class);
    target.tvActCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_act_comment_num, "field 'tvActCommentNum'", TextView.class);
    target.tvSignUpNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_num, "field 'tvSignUpNum'", TextView.class);
    View view;
    // A missing view throws, and the description string names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.ll_edit_act, "field 'llEditAct' and method 'onClick'");
    target.llEditAct = Utils.castView(view, R.id.ll_edit_act, "field 'llEditAct'", LinearLayout.class);
    editActView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so quick
    // double taps don't start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_admission_qr_code, "field 'llAdmissionQrCode' and method 'onClick'");
    target.llAdmissionQrCode = Utils.castView(view, R.id.ll_admission_qr_code, "field 'llAdmissionQrCode'", LinearLayout.class);
    admissionQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_ticket, "field 'llMyTicket' and method 'onClick'");
    target.llMyTicket = Utils.castView(view, R.id.ll_my_ticket, "field 'llMyTicket'", LinearLayout.class);
    myTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Used only as a click target, so no field on the activity is assigned.
    view = Utils.findRequiredView(source, R.id.rl_act_intro, "method 'onClick'");
    actIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_act_group_chat, "method 'onClick'");
    groupChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.ivActImg = null;
    target.tvActTitle = null;
    target.tvActCommentNum = null;
    target.tvSignUpNum = null;
    target.llEditAct = null;
    target.llAdmissionQrCode = null;
    target.llMyTicket = null;

    // Removing each listener stops the views from calling back into the released activity.
    editActView.setOnClickListener(null);
    editActView = null;
    admissionQrCodeView.setOnClickListener(null);
    admissionQrCodeView = null;
    myTicketView.setOnClickListener(null);
    myTicketView = null;
    actIntroView.setOnClickListener(null);
    actIntroView = null;
    groupChatView.setOnClickListener(null);
    groupChatView = null;

    // Clearing the target marks this binding as released.
    this.target = null;
  }
}
