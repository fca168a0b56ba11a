/*
 * Binds the home fragment's banner and three text buttons from its inflated view onto the
 * fragment's fields, and sends clicks on those buttons to the fragment's one onClick, which tells
 * them apart by the clicked view. The constructor needs the fragment's view to exist and runs on
 * the UI thread. unbind undoes the binding and may be called only once; after it the fragment's
 * fields are null again.
 */
package com.welsavex.client.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.youth.banner.Banner;

public class FindHomeFragment_ViewBinding<T extends FindHomeFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here as well as in the target's fields, so unbind can still
   * detach their listeners after it has nulled those fields.
   */
  private View viewBtnParttime;

  private View viewBtnFollow;

  private View viewBtnInformation;

  @UiThread
  public FindHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // A required lookup throws IllegalStateException naming the field when the id is missing from
    // the layout or the view has another type, so a layout change fails at bind time instead of as
    // a later null.
    view = Utils.findRequiredView(source, R.id.btn_parttime, "field 'btnParttime' and method 'onClick'");
    target.btnParttime = Utils.castView(view, R.id.btn_parttime, "field 'btnParttime'", TextView.class);
    viewBtnParttime = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onClick'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", TextView.class);
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_information, "field 'btnInformation' and method 'onClick'");
    target.btnInformation = Utils.castView(view, R.id.btn_information, "field 'btnInformation'", TextView.class);
    viewBtnInformation = view;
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
    // A second call throws, because the first one ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.btnParttime = null;
    target.btnFollow = null;
    target.btnInformation = null;

    // Each anonymous listener holds the target, so removing it keeps views that outlive the
    // fragment from keeping the fragment alive.
    viewBtnParttime.setOnClickListener(null);
    viewBtnParttime = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewBtnInformation.setOnClickListener(null);
    viewBtnInformation = null;

    this.target = null;
  }
}
