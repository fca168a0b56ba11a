/*
 * Connects ActListActivity to its layout: finds the list, refresh layout, toolbar and the type,
 * time and sort spinners by id. It routes item selection on all three spinners to the activity's
 * one onItemSelected and loads the time and sort value arrays from resources. unbind clears the
 * view fields and detaches the three selection listeners.
 */
package com.welsavex.client.act;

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

public class ActListActivity_ViewBinding<T extends ActListActivity> implements Unbinder {
  protected T target;

  private View viewSpinnerType;

  private View viewSpinnerTime;

  private View viewSpinnerSort;

  /**
   * Each required lookup throws IllegalStateException when its id is missing or the view has
   * another type.
   */
  @UiThread
  public ActListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Android spinners also report their initial selection through this listener after the first
    // layout, so onItemSelected can run for each spinner before the user touches it.
    view = Utils.findRequiredView(source, R.id.spinner_type, "field 'spinnerType' and method 'onItemSelected'");
    target.spinnerType = Utils.castView(view, R.id.spinner_type, "field 'spinnerType'", Spinner.class);
    // The listener is set through an AdapterView cast because View has no
    // setOnItemSelectedListener.
    viewSpinnerType = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // All three spinners call this same method with the spinner as p0, the position as p2 and
        // the row id as p3, so the activity has to tell the spinners apart by p0.
        target.onItemSelected(p0, p1, p2, p3);
      }

      // Left empty: a cleared selection triggers nothing in the activity.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_time, "field 'spinnerTime' and method 'onItemSelected'");
    target.spinnerTime = Utils.castView(view, R.id.spinner_time, "field 'spinnerTime'", Spinner.class);
    viewSpinnerTime = view;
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

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once at bind time; these are plain string arrays, not views, so unbind leaves them in
    // place.
    target.actTimeValues = res.getStringArray(R.array.act_time_list_value);
    target.actSortValues = res.getStringArray(R.array.act_sort_list_value);
  }

  /**
   * Clears the activity's fields, then removes each selection listener so that no spinner keeps a
   * reference to the activity; a second call throws because target is null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;
    target.toolbar = null;
    target.spinnerType = null;
    target.spinnerTime = null;
    target.spinnerSort = null;

    ((AdapterView<?>) viewSpinnerType).setOnItemSelectedListener(null);
    viewSpinnerType = null;
    ((AdapterView<?>) viewSpinnerTime).setOnItemSelectedListener(null);
    viewSpinnerTime = null;
    ((AdapterView<?>) viewSpinnerSort).setOnItemSelectedListener(null);
    viewSpinnerSort = null;

    this.target = null;
  }
}
