/*
 * Connects FocusListFragment to its empty-state view: the constructor finds recommend_expert,
 * stores it in the fragment's recommendExpert field and sends its clicks to onClick through a
 * debouncing listener. unbind reverses each step.
 */
package com.welsavex.client.find;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class FocusListFragment_ViewBinding<T extends FocusListFragment> implements Unbinder {
  protected T target;

  private View recommendExpertView;

  public FocusListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recommend_expert, "field 'recommendExpert' and method 'onClick'");
    target.recommendExpert = Utils.castView(view, R.id.recommend_expert, "field 'recommendExpert'", TextView.class);
    recommendExpertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recommendExpert = null;

    recommendExpertView.setOnClickListener(null);
    recommendExpertView = null;

    this.target = null;
  }
}
