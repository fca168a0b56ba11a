/*
 * Connects ChooseRegisterIdentityActivity to its layout. The tips text and the two identity images
 * are stored in the activity's fields, and the two images and the next button all route their
 * clicks to the activity's single onClick. The clickable views are also kept here so unbind can
 * detach their listeners. unbind clears the activity's fields, the listeners and the target, after
 * which a second call throws IllegalStateException.
 */
package com.welsavex.client.user.self;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ChooseRegisterIdentityActivity_ViewBinding<T extends ChooseRegisterIdentityActivity> implements Unbinder {
  protected T target;

  private View studentsView;

  private View enterpriseView;

  /**
   * The next button has no field on the activity, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View nextView;

  public ChooseRegisterIdentityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvChooseRegisterIdentityTips = Utils.findRequiredViewAsType(source, R.id.tv_choose_register_identity_tips, "field 'tvChooseRegisterIdentityTips'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_choose_students, "field 'ivChooseStudents' and method 'onClick'");
    target.ivChooseStudents = Utils.castView(view, R.id.iv_choose_students, "field 'ivChooseStudents'", ImageView.class);
    studentsView = view;
    // Clicks pass through a debouncing listener, so rapid repeated taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choose_enterprise, "field 'ivChooseEnterprise' and method 'onClick'");
    target.ivChooseEnterprise = Utils.castView(view, R.id.iv_choose_enterprise, "field 'ivChooseEnterprise'", ImageView.class);
    enterpriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvChooseRegisterIdentityTips = null;
    target.ivChooseStudents = null;
    target.ivChooseEnterprise = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    studentsView.setOnClickListener(null);
    studentsView = null;
    enterpriseView.setOnClickListener(null);
    enterpriseView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
