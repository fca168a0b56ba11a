/*
 * Connects ActLiveDetailActivity's view fields to layout views by id, and routes taps on the like,
 * comment and share views to the activity's click method through debouncing listeners. The
 * constructor fills every field and throws through Utils if a required view is missing or has the
 * wrong type. unbind reverses this: it nulls the fields, detaches the three listeners and clears
 * the target, so a second call throws.
 */
package com.welsavex.client.social.association.actlive;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

/**
 * The type parameter lets a subclass of the activity reuse these bindings.
 */
public class ActLiveDetailActivity_ViewBinding<T extends ActLiveDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so unbind can remove the listeners set on them.
   */
  private View thumbsupView;

  private View commentView;

  private View shareView;

  public ActLiveDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvCommentList = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rvCommentList'", RecyclerView.class);
    target.llCommentBlock = Utils.findRequiredViewAsType(source, R.id.ll_comment_block, "field 'llCommentBlock'", LinearLayout.class);
    target.tvCommentTitle = Utils.findRequiredViewAsType(source, R.id.tv_comment_title, "field 'tvCommentTitle'", TextView.class);
    target.llCommentTitleBlock = Utils.findRequiredViewAsType(source, R.id.ll_comment_title_block, "field 'llCommentTitleBlock'", LinearLayout.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'llImages'", LinearLayout.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.tvActLiveContent = Utils.findRequiredViewAsType(source, R.id.tv_act_live_content, "field 'tvActLiveContent'", TextView.class);
    target.llThumbsupList = Utils.findRequiredViewAsType(source, R.id.ll_thumbsup_list, "field 'llThumbsupList'", LinearLayout.class);
    target.tvThumbsupCount = Utils.findRequiredViewAsType(source, R.id.tv_thumbsup_count, "field 'tvThumbsupCount'", TextView.class);
    View view;
    // This view is both a field and a click source, so it is looked up once, cast for the field
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_thumbsup, "field 'tvThumbsup' and method 'click'");
    target.tvThumbsup = Utils.castView(view, R.id.tv_thumbsup, "field 'tvThumbsup'", TextView.class);
    thumbsupView = view;
    // Debouncing drops a repeated tap that arrives before the previous click has been dispatched,
    // so a double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvThumbsupInfo = Utils.findRequiredViewAsType(source, R.id.tv_thumbsup_info, "field 'tvThumbsupInfo'", TextView.class);
    // The comment and share views are not stored in activity fields. Only their clicks are wired.
    view = Utils.findRequiredView(source, R.id.tv_act_live_comment, "method 'click'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act_live_share, "method 'click'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Clearing twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rvCommentList = null;
    target.llCommentBlock = null;
    target.tvCommentTitle = null;
    target.llCommentTitleBlock = null;
    target.llImages = null;
    target.ivUserAvatar = null;
    target.userName = null;
    target.textDate = null;
    target.tvActLiveContent = null;
    target.llThumbsupList = null;
    target.tvThumbsupCount = null;
    target.tvThumbsup = null;
    target.tvThumbsupInfo = null;

    // Removing the listeners drops their references to the activity before the stored views are
    // released.
    thumbsupView.setOnClickListener(null);
    thumbsupView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
