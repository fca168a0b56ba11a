/*
 * Binds UserCompleteInfoActivity's views into its fields and sends clicks on the avatar image and
 * the go button to the activity's onClick, each through a debouncing listener. The go button is
 * looked up only for its click, so the activity holds no field for it. unbind nulls the fields,
 * detaches both listeners and clears target, so a second call throws.
 */
package com.welsavex.client.user.self;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welsavex.R;

public class UserCompleteInfoActivity_ViewBinding<T extends UserCompleteInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listeners from these two views.
   */
  private View avatarView;
  private View goButtonView;

  public UserCompleteInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvUserCompleteInfoStr = Utils.findRequiredViewAsType(source, R.id.tv_user_complete_info_str, "field 'tvUserCompleteInfoStr'", TextView.class);
    // The avatar view is both a field and a click source, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    target.etUserNickname = Utils.findRequiredViewAsType(source, R.id.et_user_nickname, "field 'etUserNickname'", EditText.class);
    // The description names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_go, "method 'onClick'");
    goButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvUserCompleteInfoStr = null;
    target.ivAvatar = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.etUserNickname = null;

    // Listeners are removed before the views are dropped, so clicks after unbind no longer reach
    // the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    goButtonView.setOnClickListener(null);
    goButtonView = null;

    this.target = null;
  }
}
