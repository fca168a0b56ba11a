/*
 * Wires the discovery detail screen: the root, toolbar and scroll view, the publisher header, the
 * content, description, picture grid and time, and the comment container become fields of the
 * activity. The follow toggle, favourite checkbox, like button and comment button send their
 * clicks to the activity's single onClick, which tells them apart by view. The constructor must
 * run on the UI thread once the content view is set. unbind clears every field and detaches the
 * four listeners, and a second unbind throws.
 */
package com.welsavex.client.find.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class DiscoveryDetailActivity_ViewBinding<T extends DiscoveryDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept here so their listeners can be detached after the target's
   * fields are nulled.
   */
  private View viewBtnFocus;

  private View viewCheckFavorite;

  private View viewBtnLike;

  private View viewBtnComment;

  @UiThread
  public DiscoveryDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent or
    // the view has another type, so a layout edit that drops one of these views fails as soon as
    // the screen opens.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.layoutPublisher = Utils.findRequiredViewAsType(source, R.id.layout_publisher, "field 'layoutPublisher'", RelativeLayout.class);
    target.publisherAvatar = Utils.findRequiredViewAsType(source, R.id.publisher_avatar, "field 'publisherAvatar'", ImageView.class);
    target.publisherName = Utils.findRequiredViewAsType(source, R.id.publisher_name, "field 'publisherName'", TextView.class);
    target.publisherDesc = Utils.findRequiredViewAsType(source, R.id.publisher_desc, "field 'publisherDesc'", TextView.class);
    // The toggle and the checkbox change their checked state before the click listener runs, so
    // onClick reads the new state for follow and favourite.
    view = Utils.findRequiredView(source, R.id.btn_focus, "field 'btnFocus' and method 'onClick'");
    target.btnFocus = Utils.castView(view, R.id.btn_focus, "field 'btnFocus'", ToggleButton.class);
    viewBtnFocus = view;
    // A debouncing listener, so a quick double tap on follow, favourite, like or comment reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'imageGrid'", GridLayout.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_favorite, "field 'checkFavorite' and method 'onClick'");
    target.checkFavorite = Utils.castView(view, R.id.check_favorite, "field 'checkFavorite'", CheckBox.class);
    viewCheckFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'onClick'");
    target.btnLike = Utils.castView(view, R.id.btn_like, "field 'btnLike'", Button.class);
    viewBtnLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick'");
    target.btnComment = Utils.castView(view, R.id.btn_comment, "field 'btnComment'", Button.class);
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // commentLayout is a FrameLayout looked up with no listener, so the activity fills it itself.
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.toolbar = null;
    target.scrollView = null;
    target.layoutPublisher = null;
    target.publisherAvatar = null;
    target.publisherName = null;
    target.publisherDesc = null;
    target.btnFocus = null;
    target.textContent = null;
    target.textDesc = null;
    target.imageGrid = null;
    target.textTime = null;
    target.checkFavorite = null;
    target.btnLike = null;
    target.btnComment = null;
    target.commentLayout = null;

    // The listeners capture target, so removing them keeps views that outlive the activity from
    // keeping the activity alive.
    viewBtnFocus.setOnClickListener(null);
    viewBtnFocus = null;
    viewCheckFavorite.setOnClickListener(null);
    viewCheckFavorite = null;
    viewBtnLike.setOnClickListener(null);
    viewBtnLike = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;

    this.target = null;
  }
}
