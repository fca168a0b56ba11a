/*
 * Binds the topic member screen's toolbar, content frame, header image and two text fields, and
 * routes clicks on the header image to the activity's onClick. Every id is required and throws at
 * bind time if it is missing. unbind clears the fields, detaches the image's listener through its
 * own saved reference, and throws on a second call.
 */
package com.welsavex.client.find.discovery;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class TopicMemberListActivity_ViewBinding<T extends TopicMemberListActivity> implements Unbinder {
  protected T target;

  private View ivTopicImgView;

  public TopicMemberListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_topic_img, "field 'ivTopicImg' and method 'onClick'");
    target.ivTopicImg = Utils.castView(view, R.id.iv_topic_img, "field 'ivTopicImg'", ImageView.class);
    ivTopicImgView = view;
    // Debounced, so a quick double tap opens the image viewer once; the clicked view is passed
    // through so onClick can match it by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    target.tvTopicDesc = Utils.findRequiredViewAsType(source, R.id.tv_topic_desc, "field 'tvTopicDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.frameLayout = null;
    target.ivTopicImg = null;
    target.tvTopicTitle = null;
    target.tvTopicDesc = null;

    // The saved reference is used because the target's field was nulled just above.
    ivTopicImgView.setOnClickListener(null);
    ivTopicImgView = null;

    this.target = null;
  }
}
