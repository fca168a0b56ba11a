/*
 * Binds the topic detail screen's views into a TopicDetailActivity's fields and wires six of them
 * to the activity's single onClick handler, then undoes both on unbind. The constructor looks up
 * each view by id in the source view, casts it to the field's type and stores it. For clickable
 * views it also keeps its own reference, so unbind can detach the listener later. unbind may be
 * called at most once per binding; afterwards every bound field on the target is null and no bound
 * view keeps a listener that captures the activity.
 */
package com.welsavex.client.find.discovery;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
  /**
   * Cleared to null by unbind, which is also how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each of these holds the view behind one click listener, separate from the target's fields, so
   * unbind can still reach it after those fields are nulled; the last two have no target field at
   * all.
   */
  private View topicImageView;

  private View titleView;

  private View fanWindView;

  private View likeUserNumView;

  private View commentView;

  private View goTopicMemberView;

  /**
   * Every lookup is required: if an id is absent from source the lookup throws, with the quoted
   * field or method description in its message, so the layout must contain all of these ids. The
   * target parameter is final because the click listeners capture it.
   */
  public TopicDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_topic_detail_img, "field 'ivTopicDetailImg' and method 'onClick'");
    target.ivTopicDetailImg = Utils.castView(view, R.id.iv_topic_detail_img, "field 'ivTopicDetailImg'", ImageView.class);
    topicImageView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap reaches onClick once;
    // each listener forwards the clicked view itself so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic_detail_title, "field 'tvTopicDetailTitle' and method 'onClick'");
    target.tvTopicDetailTitle = Utils.castView(view, R.id.tv_topic_detail_title, "field 'tvTopicDetailTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVisitorsNum = Utils.findRequiredViewAsType(source, R.id.tv_visitors_num, "field 'tvVisitorsNum'", TextView.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_fan_wind, "field 'btnFanWind' and method 'onClick'");
    target.btnFanWind = Utils.castView(view, R.id.btn_fan_wind, "field 'btnFanWind'", Button.class);
    fanWindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llFanWind = Utils.findRequiredViewAsType(source, R.id.ll_fan_wind, "field 'llFanWind'", LinearLayout.class);
    target.tabTopicDetail = Utils.findRequiredViewAsType(source, R.id.tab_topic_detail, "field 'tabTopicDetail'", TabLayout.class);
    target.vpTopicDetail = Utils.findRequiredViewAsType(source, R.id.vp_topic_detail, "field 'vpTopicDetail'", ViewPager.class);
    target.activityTopicDetail = Utils.findRequiredViewAsType(source, R.id.activity_topic_detail, "field 'activityTopicDetail'", LinearLayout.class);
    target.rvTopicDetailLikeUser = Utils.findRequiredViewAsType(source, R.id.rv_topic_detail_like_user, "field 'rvTopicDetailLikeUser'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_topic_detail_like_user_num, "field 'tvTopicDetailLikeUserNum' and method 'onClick'");
    target.tvTopicDetailLikeUserNum = Utils.castView(view, R.id.tv_topic_detail_like_user_num, "field 'tvTopicDetailLikeUserNum'", TextView.class);
    likeUserNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTopicDetailHeader = Utils.findRequiredViewAsType(source, R.id.rl_topic_detail_header, "field 'rlTopicDetailHeader'", RelativeLayout.class);
    target.tvFanWind = Utils.findRequiredViewAsType(source, R.id.tv_fan_wind, "field 'tvFanWind'", TextView.class);
    target.pbFanWindProgress = Utils.findRequiredViewAsType(source, R.id.pb_fan_wind_progress, "field 'pbFanWindProgress'", ProgressBar.class);
    // The comment area and the member-list link are only click targets, so they get a listener but
    // no target field.
    view = Utils.findRequiredView(source, R.id.fl_comment, "method 'onClick'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_go_topic_member, "method 'onClick'");
    goTopicMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.ivTopicDetailImg = null;
    target.tvTopicDetailTitle = null;
    target.tvVisitorsNum = null;
    target.tvPicNum = null;
    target.btnFanWind = null;
    target.llFanWind = null;
    target.tabTopicDetail = null;
    target.vpTopicDetail = null;
    target.activityTopicDetail = null;
    target.rvTopicDetailLikeUser = null;
    target.tvTopicDetailLikeUserNum = null;
    target.rlTopicDetailHeader = null;
    target.tvFanWind = null;
    target.pbFanWindProgress = null;

    // Listeners are removed so the views no longer hold listeners that capture the activity.
    topicImageView.setOnClickListener(null);
    topicImageView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    fanWindView.setOnClickListener(null);
    fanWindView = null;
    likeUserNumView.setOnClickListener(null);
    likeUserNumView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    goTopicMemberView.setOnClickListener(null);
    goTopicMemberView = null;

    // Cleared last, so the check above marks this binding as spent.
    this.target = null;
  }
}
