/*
 * Binds the Header's three views from a source view and sends taps on the hot-topic label to
 * Header.onClick through a listener that drops rapid repeat clicks. unbind() reverses this by
 * clearing the fields and detaching the listener.
 */
package com.welsavex.client.find.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class SquareListFragment$Header_ViewBinding<T extends SquareListFragment.Header> implements Unbinder {
  protected T target;

  /**
   * The same view as tvHotTopic, kept so unbind() can remove its click listener.
   */
  private View hotTopicView;

  public SquareListFragment$Header_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_hot_topic, "field 'tvHotTopic' and method 'onClick'");
    target.tvHotTopic = Utils.castView(view, R.id.tv_hot_topic, "field 'tvHotTopic'", TextView.class);
    hotTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvHotTopic = Utils.findRequiredViewAsType(source, R.id.rv_hot_topic, "field 'rvHotTopic'", RecyclerView.class);
    target.rlHotTopic = Utils.findRequiredViewAsType(source, R.id.rl_hot_topic, "field 'rlHotTopic'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHotTopic = null;
    target.rvHotTopic = null;
    target.rlHotTopic = null;

    hotTopicView.setOnClickListener(null);
    hotTopicView = null;

    this.target = null;
  }
}
