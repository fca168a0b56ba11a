/*
 * Connects ActDetailActivity to its layout: finds the toolbar, cover, title and time texts,
 * publisher views, tab layout and pager by id and stores them in the activity's fields. It routes
 * clicks on the focus, comment and join buttons, plus one optional view, to the activity's single
 * onClick. The private view fields keep the clicked views so unbind can detach their listeners
 * after the activity's own references are cleared.
 */
package com.welsavex.client.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class ActDetailActivity_ViewBinding<T extends ActDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listener, even though target.btnFocus is nulled
   * first.
   */
  private View viewBtnFocus;

  private View viewBtnComment;

  private View viewBtnJoin;

  /**
   * Null when the source has no view with that id; unbind checks for this before detaching.
   */
  private View view2131624070;

  /**
   * Required lookups throw IllegalStateException when an id is missing or the view has another
   * type, so a layout change that drops one of these views fails at bind time.
   */
  @UiThread
  public ActDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'container'", FitSystemNoInsetLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", NestedScrollView.class);
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'imageCover'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    // Found once as a plain View and then cast, so the same instance serves as the typed field,
    // the listener holder and the value kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_focus, "field 'btnFocus' and method 'onClick'");
    target.btnFocus = Utils.castView(view, R.id.btn_focus, "field 'btnFocus'", ToggleButton.class);
    viewBtnFocus = view;
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // finished and clicks are re-enabled on the main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick with the clicked view, so the activity has to
        // tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.textPageView = Utils.findRequiredViewAsType(source, R.id.text_page_view, "field 'textPageView'", TextView.class);
    target.textShareCount = Utils.findRequiredViewAsType(source, R.id.text_share_count, "field 'textShareCount'", TextView.class);
    target.publisherAvatar = Utils.findRequiredViewAsType(source, R.id.publisher_avatar, "field 'publisherAvatar'", ImageView.class);
    target.publisherName = Utils.findRequiredViewAsType(source, R.id.publisher_name, "field 'publisherName'", TextView.class);
    target.publisherDesc = Utils.findRequiredViewAsType(source, R.id.publisher_desc, "field 'publisherDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick'");
    target.btnComment = Utils.castView(view, R.id.btn_comment, "field 'btnComment'", Button.class);
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onClick'");
    target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", Button.class);
    viewBtnJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fourth @OnClick id is a bare number that no view of these layouts carries, so it is
    // bound only when a view with that id is there.
    view = source.findViewById(2131624070);
    if (view != null) {
      view2131624070 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * Clears the activity's view fields first, then detaches and drops each listener, then target; a
   * second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.container = null;
    target.contentContainer = null;
    target.imageCover = null;
    target.textTitle = null;
    target.textTime = null;
    target.btnFocus = null;
    target.textPageView = null;
    target.textShareCount = null;
    target.publisherAvatar = null;
    target.publisherName = null;
    target.publisherDesc = null;
    target.btnComment = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnJoin = null;

    // Without removing the listener, the view would keep a reference to the activity through the
    // target the listener captured.
    viewBtnFocus.setOnClickListener(null);
    viewBtnFocus = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
    viewBtnJoin.setOnClickListener(null);
    viewBtnJoin = null;
    // This check is needed because the view may never have been found; detaching without it would
    // throw NullPointerException.
    if (view2131624070 != null) {
      view2131624070.setOnClickListener(null);
      view2131624070 = null;
    }

    this.target = null;
  }
}
