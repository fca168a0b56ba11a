/*
 * Binds the part-time publishing form to fields of its activity: a root layout, a toolbar, three
 * choice buttons, a city text, five text inputs and a publish button. The three choice buttons,
 * the city text and the publish button all send clicks through debounced listeners to the
 * activity's single onClick(View). Because that method receives the clicked view, it can tell the
 * five sources apart. The constructor also copies method and city name and value arrays from
 * resources. unbind nulls the view fields, removes the five click listeners and may be called only
 * once.
 */
package com.welsavex.client.find.parttime;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class PartTimePublishActivity_ViewBinding<T extends PartTimePublishActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields hold the clickable views, so unbind can still remove their listeners after
   * the target's matching fields have been nulled.
   */
  private View viewBtnType;

  private View viewBtnTime;

  private View viewBtnMethod;

  private View viewTextCity;

  private View viewBtnPublish;

  @UiThread
  public PartTimePublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_type, "field 'btnType' and method 'onClick'");
    target.btnType = Utils.castView(view, R.id.btn_type, "field 'btnType'", Button.class);
    viewBtnType = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes too soon after the
    // previous one, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time, "field 'btnTime' and method 'onClick'");
    target.btnTime = Utils.castView(view, R.id.btn_time, "field 'btnTime'", Button.class);
    viewBtnTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_method, "field 'btnMethod' and method 'onClick'");
    target.btnMethod = Utils.castView(view, R.id.btn_method, "field 'btnMethod'", Button.class);
    viewBtnMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // textCity is a TextView, yet it is clickable like the buttons and goes to the same handler.
    view = Utils.findRequiredView(source, R.id.text_city, "field 'textCity' and method 'onClick'");
    target.textCity = Utils.castView(view, R.id.text_city, "field 'textCity'", TextView.class);
    viewTextCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five inputs get no listeners, so unbind only has to null their fields.
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    viewBtnPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Method and city each get both a names array and a values array, and both stay on the
    // activity after unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.methodNames = res.getStringArray(R.array.parttime_method_names);
    target.methodValues = res.getStringArray(R.array.parttime_method_values);
    target.cityNames = res.getStringArray(R.array.parttime_city_names);
    target.cityValues = res.getStringArray(R.array.parttime_city_values);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled only at the end of unbind, so this check catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.toolbar = null;
    target.btnType = null;
    target.btnTime = null;
    target.btnMethod = null;
    target.textCity = null;
    target.editTitle = null;
    target.editPrice = null;
    target.editContent = null;
    target.editPhone = null;
    target.editAddress = null;
    target.btnPublish = null;

    // Listeners come off through the stored views, because the target's fields were set to null
    // just above.
    viewBtnType.setOnClickListener(null);
    viewBtnType = null;
    viewBtnTime.setOnClickListener(null);
    viewBtnTime = null;
    viewBtnMethod.setOnClickListener(null);
    viewBtnMethod = null;
    viewTextCity.setOnClickListener(null);
    viewTextCity = null;
    viewBtnPublish.setOnClickListener(null);
    viewBtnPublish = null;

    // From here on, any further unbind call throws at the check above.
    this.target = null;
  }
}
