/*
 * Binds the home list header: it looks up the banner and attaches click listeners to four buttons.
 * The recommend, hottest and school buttons all forward to onSwitchMenu with the clicked view as a
 * Button, and the all button calls onShowAllAct. It then resolves the two menu text colors with
 * the context's theme, and unbind detaches every listener and drops the references.
 */
package com.welsavex.client.act;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.youth.banner.Banner;

public class ActHomeFragment$Header_ViewBinding<T extends ActHomeFragment.Header> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can remove its listener later.
   */
  private View view2131624089;

  private View view2131624090;

  private View view2131624091;

  private View view2131624092;

  @UiThread
  public ActHomeFragment$Header_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the layout lacks the id, instead of leaving a null field.
    target.vBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'vBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.btn_recommend, "method 'onSwitchMenu'");
    view2131624089 = view;
    // ButterKnife's debouncing listener ignores a second click arriving before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to Button to fit onSwitchMenu's parameter, so onSwitchMenu can
        // read its id and change its color.
        target.onSwitchMenu(Utils.<Button>castParam(p0, "doClick", 0, "onSwitchMenu", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hottest, "method 'onSwitchMenu'");
    view2131624090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchMenu(Utils.<Button>castParam(p0, "doClick", 0, "onSwitchMenu", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_school, "method 'onSwitchMenu'");
    view2131624091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchMenu(Utils.<Button>castParam(p0, "doClick", 0, "onSwitchMenu", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all, "method 'onShowAllAct'");
    view2131624092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAllAct();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The selected and default colors are resolved against the current theme; onSwitchMenu swaps
    // between them.
    target.selectedMenuTextColor = Utils.getColorStateList(res, theme, R.color.color_primary);
    target.defaultMenuTextColor = Utils.getColorStateList(res, theme, R.color.primary_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBanner = null;

    // Removing the listeners releases the anonymous classes that hold the target.
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
    view2131624091.setOnClickListener(null);
    view2131624091 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;

    this.target = null;
  }
}
