/*
 * Binds UserCenterActivity's annotated view fields to views under a given root and sends clicks on
 * the follow button, follow row and chat row to the activity's onClick. The constructor looks up
 * each view by id and fails if a required one is missing. It also keeps the three clickable views
 * so unbind can detach their listeners. unbind clears every field and listener and may run only
 * once; a second call throws.
 */
package com.welsavex.client.user;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held here so unbind can still reach them after the target's fields
   * have been nulled.
   */
  private View viewBtnFocus;

  private View viewLlChat;

  private View viewLlFocus;

  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has a different type.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'imageAvatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'textName'", TextView.class);
    target.textSchool = Utils.findRequiredViewAsType(source, R.id.text_school, "field 'textSchool'", TextView.class);
    target.textFocus = Utils.findRequiredViewAsType(source, R.id.text_focus, "field 'textFocus'", TextView.class);
    target.textFans = Utils.findRequiredViewAsType(source, R.id.text_fans, "field 'textFans'", TextView.class);
    target.textSign = Utils.findRequiredViewAsType(source, R.id.text_sign, "field 'textSign'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The follow button needs both a field and a click handler, so it is found as a plain View
    // first and then cast separately.
    view = Utils.findRequiredView(source, R.id.btn_focus, "field 'btnFocus' and method 'onClick'");
    target.btnFocus = Utils.castView(view, R.id.btn_focus, "field 'btnFocus'", ToggleButton.class);
    viewBtnFocus = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. Every handler forwards to the single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View paramView) {
        target.onClick(paramView);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnGroup = Utils.findRequiredViewAsType(source, R.id.btn_group, "field 'btnGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_focus, "field 'llFocus' and method 'onClick'");
    target.llFocus = Utils.castView(view, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
    viewLlFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View paramView) {
        target.onClick(paramView);
      }
    });
    // The chat row has a click handler but no field, so only its view reference is kept.
    view = Utils.findRequiredView(source, R.id.ll_chat, "method 'onClick'");
    viewLlChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View paramView) {
        target.onClick(paramView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so this guard makes a second unbind fail instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageAvatar = null;
    target.textName = null;
    target.textSchool = null;
    target.textFocus = null;
    target.textFans = null;
    target.textSign = null;
    target.layoutInfo = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnFocus = null;
    target.layoutRoot = null;
    target.toolbar = null;
    target.btnGroup = null;
    target.llFocus = null;

    // Detaching the listeners removes the views' references back to the activity through target.
    viewBtnFocus.setOnClickListener(null);
    viewBtnFocus = null;
    viewLlFocus.setOnClickListener(null);
    viewLlFocus = null;
    viewLlChat.setOnClickListener(null);
    viewLlChat = null;

    this.target = null;
  }
}
