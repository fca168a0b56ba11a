/*
 * Binds the part-time list screen's views to fields of the activity it is built for, and sends
 * item selection on the four filter spinners to that activity's one onItemSelected method. The
 * constructor looks up each view under the given source. It keeps each spinner view in a field of
 * its own so unbind can reach it later, and it fills three string arrays from resources. unbind
 * may run only once after construction: it nulls the activity's view fields, removes the spinner
 * listeners and drops the target, and a second call throws.
 */
package com.welsavex.client.find.parttime;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class PartTimeListActivity_ViewBinding<T extends PartTimeListActivity> implements Unbinder {
  /**
   * The activity being bound. It becomes null when unbind finishes, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Kept apart from the target's spinnerCity field because unbind nulls that field first and still
   * needs this view to remove its listener.
   */
  private View viewSpinnerCity;

  private View viewSpinnerType;

  private View viewSpinnerMethod;

  private View viewSpinnerSort;

  @UiThread
  public PartTimeListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has another
    // class; the quoted text names the field in that error.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is found once and then cast, because the same instance both fills the field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity' and method 'onItemSelected'");
    target.spinnerCity = Utils.castView(view, R.id.spinner_city, "field 'spinnerCity'", Spinner.class);
    viewSpinnerCity = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // All four spinners call this same method, so any difference in how the activity handles
        // them has to rest on the AdapterView passed as p0.
        target.onItemSelected(p0, p1, p2, p3);
      }

      // A cleared selection is ignored; only a new choice reaches the activity.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_type, "field 'spinnerType' and method 'onItemSelected'");
    target.spinnerType = Utils.castView(view, R.id.spinner_type, "field 'spinnerType'", Spinner.class);
    viewSpinnerType = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_method, "field 'spinnerMethod' and method 'onItemSelected'");
    target.spinnerMethod = Utils.castView(view, R.id.spinner_method, "field 'spinnerMethod'", Spinner.class);
    viewSpinnerMethod = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_sort, "field 'spinnerSort' and method 'onItemSelected'");
    target.spinnerSort = Utils.castView(view, R.id.spinner_sort, "field 'spinnerSort'", Spinner.class);
    viewSpinnerSort = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

    // These arrays come from resources, not from views, so they are read through the source view's
    // context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.cityIds = res.getStringArray(R.array.parttime_city_values);
    target.methodValues = res.getStringArray(R.array.parttime_method_values);
    target.sortValues = res.getStringArray(R.array.parttime_sort_values);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view fields are nulled; cityIds, methodValues and sortValues stay set on the activity.
    target.layoutRoot = null;
    target.toolbar = null;
    target.spinnerCity = null;
    target.spinnerType = null;
    target.spinnerMethod = null;
    target.spinnerSort = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    ((AdapterView<?>) viewSpinnerCity).setOnItemSelectedListener(null);
    viewSpinnerCity = null;
    ((AdapterView<?>) viewSpinnerType).setOnItemSelectedListener(null);
    viewSpinnerType = null;
    ((AdapterView<?>) viewSpinnerMethod).setOnItemSelectedListener(null);
    viewSpinnerMethod = null;
    ((AdapterView<?>) viewSpinnerSort).setOnItemSelectedListener(null);
    viewSpinnerSort = null;

    // Clearing the target last marks this binding as spent for the check at the top.
    this.target = null;
  }
}
