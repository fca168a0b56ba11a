/*
 * Binds UserFragment's profile header, counters and menu buttons to the fragment's fields. The
 * avatar, name, school, focus and fans views, plus seven buttons (activity record, publish,
 * favorite, like, invite, help center, about us), all forward debounced clicks into one
 * onClick(View) that receives the tapped view. The root layout, toolbar, info container and sign
 * text are only looked up. A private reference mirrors each clickable view, so unbind can detach
 * all twelve listeners after nulling the sixteen target fields and then drop the target. A second
 * unbind throws.
 */
package com.welsavex.client.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  protected T target;

  /**
   * One private reference per clickable view; unbind uses them because the target's fields are
   * cleared first.
   */
  private View viewImageAvatar;

  private View viewTextName;

  private View viewTextSchool;

  private View viewTextFocus;

  private View viewTextFans;

  private View viewBtnActRecord;

  private View viewBtnMyPublish;

  private View viewBtnMyFavorite;

  private View viewBtnMyLike;

  private View viewBtnInvite;

  private View viewBtnHelpCenter;

  private View viewBtnAboutUs;

  /**
   * source must contain all sixteen ids with the declared types. A missing or mistyped view throws
   * before later fields are set, leaving the earlier ones assigned.
   */
  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The avatar image takes clicks like a button, and its handler is the same onClick as every
    // other clickable view here.
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'onClick'");
    target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    viewImageAvatar = view;
    // Each of the twelve listeners is a DebouncingOnClickListener. It ignores a click that arrives
    // before the main thread has run the re-enable posted after the previous one, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Name and school texts are clickable, so tapping either reaches onClick with that text view
    // as the argument.
    view = Utils.findRequiredView(source, R.id.text_name, "field 'textName' and method 'onClick'");
    target.textName = Utils.castView(view, R.id.text_name, "field 'textName'", TextView.class);
    viewTextName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_school, "field 'textSchool' and method 'onClick'");
    target.textSchool = Utils.castView(view, R.id.text_school, "field 'textSchool'", TextView.class);
    viewTextSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutInfo and, further down, textSign are bound as plain fields with no listener.
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    // The focus and fans counters are clickable TextViews, and onClick receives whichever was
    // tapped.
    view = Utils.findRequiredView(source, R.id.text_focus, "field 'textFocus' and method 'onClick'");
    target.textFocus = Utils.castView(view, R.id.text_focus, "field 'textFocus'", TextView.class);
    viewTextFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_fans, "field 'textFans' and method 'onClick'");
    target.textFans = Utils.castView(view, R.id.text_fans, "field 'textFans'", TextView.class);
    viewTextFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textSign = Utils.findRequiredViewAsType(source, R.id.text_sign, "field 'textSign'", TextView.class);
    // The seven buttons from here on share one handler, and onClick tells them apart by the view
    // argument.
    view = Utils.findRequiredView(source, R.id.btn_act_record, "field 'btnActRecord' and method 'onClick'");
    target.btnActRecord = Utils.castView(view, R.id.btn_act_record, "field 'btnActRecord'", Button.class);
    viewBtnActRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_publish, "field 'btnMyPublish' and method 'onClick'");
    target.btnMyPublish = Utils.castView(view, R.id.btn_my_publish, "field 'btnMyPublish'", Button.class);
    viewBtnMyPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_favorite, "field 'btnMyFavorite' and method 'onClick'");
    target.btnMyFavorite = Utils.castView(view, R.id.btn_my_favorite, "field 'btnMyFavorite'", Button.class);
    viewBtnMyFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_like, "field 'btnMyLike' and method 'onClick'");
    target.btnMyLike = Utils.castView(view, R.id.btn_my_like, "field 'btnMyLike'", Button.class);
    viewBtnMyLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onClick'");
    // Each button follows the same find, cast, store and listen steps. A new button needs all four
    // steps plus matching lines in unbind.
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
    viewBtnInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help_center, "field 'btnHelpCenter' and method 'onClick'");
    target.btnHelpCenter = Utils.castView(view, R.id.btn_help_center, "field 'btnHelpCenter'", Button.class);
    viewBtnHelpCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about_us, "field 'btnAboutUs' and method 'onClick'");
    target.btnAboutUs = Utils.castView(view, R.id.btn_about_us, "field 'btnAboutUs'", Button.class);
    viewBtnAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked before any clearing, so a second unbind fails before touching the now-null view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared first, and the views stay reachable through the private references
    // until their listeners are removed below.
    target.layoutRoot = null;
    target.toolbar = null;
    target.imageAvatar = null;
    target.textName = null;
    target.textSchool = null;
    target.layoutInfo = null;
    target.textFocus = null;
    target.textFans = null;
    target.textSign = null;
    target.btnActRecord = null;
    target.btnMyPublish = null;
    target.btnMyFavorite = null;
    target.btnMyLike = null;
    target.btnInvite = null;
    target.btnHelpCenter = null;
    target.btnAboutUs = null;

    // Removing each listener drops its anonymous inner object, which holds the target, from the
    // view.
    viewImageAvatar.setOnClickListener(null);
    viewImageAvatar = null;
    viewTextName.setOnClickListener(null);
    viewTextName = null;
    viewTextSchool.setOnClickListener(null);
    viewTextSchool = null;
    viewTextFocus.setOnClickListener(null);
    viewTextFocus = null;
    viewTextFans.setOnClickListener(null);
    viewTextFans = null;
    viewBtnActRecord.setOnClickListener(null);
    viewBtnActRecord = null;
    viewBtnMyPublish.setOnClickListener(null);
    viewBtnMyPublish = null;
    viewBtnMyFavorite.setOnClickListener(null);
    viewBtnMyFavorite = null;
    viewBtnMyLike.setOnClickListener(null);
    viewBtnMyLike = null;
    viewBtnInvite.setOnClickListener(null);
    viewBtnInvite = null;
    viewBtnHelpCenter.setOnClickListener(null);
    viewBtnHelpCenter = null;
    viewBtnAboutUs.setOnClickListener(null);
    viewBtnAboutUs = null;

    // Clearing the target last marks this binding as spent for the check above.
    this.target = null;
  }
}
