/*
 * Wires the part-time job detail screen: the root, toolbar and scroll view, the title,
 * description, price, time and content, the publisher header and the comment container become
 * fields of the activity. The follow toggle and the comment, contact and like buttons send their
 * clicks to the activity's single onClick. The constructor must run on the UI thread after the
 * content view is set. unbind nulls every field and removes the four listeners, and it throws if
 * called a second time.
 */
package com.welsavex.client.find.parttime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class PartTimeDetailActivity_ViewBinding<T extends PartTimeDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These keep the four clickable views so their listeners can be detached in unbind even after
   * the target's fields are cleared.
   */
  private View viewBtnFocus;

  private View viewBtnComment;

  private View viewBtnContact;

  private View viewBtnLike;

  @UiThread
  public PartTimeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws IllegalStateException naming the field if the id is missing or
    // of another type, so the screen fails on opening instead of with a later null.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    target.layoutPublisher = Utils.findRequiredViewAsType(source, R.id.layout_publisher, "field 'layoutPublisher'", RelativeLayout.class);
    target.publisherName = Utils.findRequiredViewAsType(source, R.id.publisher_name, "field 'publisherName'", TextView.class);
    target.publisherDesc = Utils.findRequiredViewAsType(source, R.id.publisher_desc, "field 'publisherDesc'", TextView.class);
    target.publisherAvatar = Utils.findRequiredViewAsType(source, R.id.publisher_avatar, "field 'publisherAvatar'", ImageView.class);
    // The toggle flips its checked state before the listener runs, so onClick sees the new follow
    // state.
    view = Utils.findRequiredView(source, R.id.btn_focus, "field 'btnFocus' and method 'onClick'");
    target.btnFocus = Utils.castView(view, R.id.btn_focus, "field 'btnFocus'", ToggleButton.class);
    viewBtnFocus = view;
    // Debounced, so a quick double tap on follow, comment, contact or like reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The comment container has no listener, so the activity fills and drives it itself.
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick'");
    target.btnComment = Utils.castView(view, R.id.btn_comment, "field 'btnComment'", Button.class);
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Contact is a plain Button; the activity decides what the click does.
    view = Utils.findRequiredView(source, R.id.btn_contact, "field 'btnContact' and method 'onClick'");
    target.btnContact = Utils.castView(view, R.id.btn_contact, "field 'btnContact'", Button.class);
    viewBtnContact = view;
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
  }

  /**
   * Every field bound in the constructor is nulled here, so views are not held once the activity
   * is finished with them.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.toolbar = null;
    target.scrollView = null;
    target.textTitle = null;
    target.textDesc = null;
    target.textPrice = null;
    target.textTime = null;
    target.textContent = null;
    target.layoutPublisher = null;
    target.publisherName = null;
    target.publisherDesc = null;
    target.publisherAvatar = null;
    target.btnFocus = null;
    target.commentLayout = null;
    target.btnComment = null;
    target.btnContact = null;
    target.btnLike = null;

    // The listeners capture target, so removing them keeps views that outlive the activity from
    // keeping it alive.
    viewBtnFocus.setOnClickListener(null);
    viewBtnFocus = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
    viewBtnContact.setOnClickListener(null);
    viewBtnContact = null;
    viewBtnLike.setOnClickListener(null);
    viewBtnLike = null;

    this.target = null;
  }
}
