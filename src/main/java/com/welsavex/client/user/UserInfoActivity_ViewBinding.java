/*
 * Looks up each view of the user-info screen inside the given root view, stores it in the target
 * activity's fields, and sends clicks on the four row buttons (avatar, name, school, sex) to the
 * target's single onClick. It also reads one dimension into the target. The constructor must run
 * once with the inflated layout before the activity uses those fields. unbind() then clears every
 * field and listener, and it may run only once.
 */
package com.welsavex.client.user;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable rows are also kept here as plain Views, so unbind() can still reach them to
   * remove their listeners after the target's fields are nulled.
   */
  private View viewBtnAvatar;

  private View viewBtnName;

  private View viewBtnSex;

  private View viewBtnSchool;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has another class. The quoted
    // text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_avatar, "field 'btnAvatar' and method 'onClick'");
    target.btnAvatar = Utils.castView(view, R.id.btn_avatar, "field 'btnAvatar'", LinearLayout.class);
    viewBtnAvatar = view;
    // All four rows share target.onClick, so the activity must tell them apart by the clicked
    // view's id. The debouncing base class drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_name, "field 'btnName' and method 'onClick'");
    target.btnName = Utils.castView(view, R.id.btn_name, "field 'btnName'", LinearLayout.class);
    viewBtnName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textSchool = Utils.findRequiredViewAsType(source, R.id.text_school, "field 'textSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_school, "field 'btnSchool' and method 'onClick'");
    target.btnSchool = Utils.castView(view, R.id.btn_school, "field 'btnSchool'", LinearLayout.class);
    viewBtnSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textSex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sex, "field 'btnSex' and method 'onClick'");
    target.btnSex = Utils.castView(view, R.id.btn_sex, "field 'btnSex'", LinearLayout.class);
    viewBtnSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editSign = Utils.findRequiredViewAsType(source, R.id.edit_sign, "field 'editSign'", EditText.class);

    // The resource is read through the source view's context, and getDimensionPixelSize rounds it
    // to whole pixels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.spacingSmall = res.getDimensionPixelSize(R.dimen.spacing_small);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because target is set to null at the end. Without this check it
    // would fail later on the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.layoutRoot = null;
    target.imageAvatar = null;
    target.btnAvatar = null;
    target.textName = null;
    target.btnName = null;
    target.textSchool = null;
    target.btnSchool = null;
    target.textSex = null;
    target.btnSex = null;
    target.editSign = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the target activity.
    viewBtnAvatar.setOnClickListener(null);
    viewBtnAvatar = null;
    viewBtnName.setOnClickListener(null);
    viewBtnName = null;
    viewBtnSchool.setOnClickListener(null);
    viewBtnSchool = null;
    viewBtnSex.setOnClickListener(null);
    viewBtnSex = null;

    this.target = null;
  }
}
