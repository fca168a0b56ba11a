/*
 * Links CreateAssociationActivity's views and clicks. The constructor finds each required view in
 * source and fills the six view fields. It also gives the finish button, the logo frame and the
 * school row debouncing click listeners that all forward to target.onClick. The three clickable
 * views are kept so unbind can remove their listeners. unbind then nulls the view fields and the
 * target, and a second call throws IllegalStateException.
 */
package com.welsavex.client.social.association.create;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class CreateAssociationActivity_ViewBinding<T extends CreateAssociationActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields exist only so unbind can detach each view's listener.
   */
  private View finishButtonClickView;

  private View logoClickView;

  private View schoolClickView;

  public CreateAssociationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etAssociationName = Utils.findRequiredViewAsType(source, R.id.et_association_name, "field 'etAssociationName'", EditText.class);
    // One lookup serves both the field and the click. findRequiredView throws with a message
    // naming both when the id is absent, and castView then requires the view to be a Button.
    view = Utils.findRequiredView(source, R.id.btn_finish_create, "field 'btnFinishCreate' and method 'onClick'");
    target.btnFinishCreate = Utils.castView(view, R.id.btn_finish_create, "field 'btnFinishCreate'", Button.class);
    finishButtonClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables on a later
    // main-thread pass, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.etSchoolDesc = Utils.findRequiredViewAsType(source, R.id.et_school_desc, "field 'etSchoolDesc'", EditText.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // The logo frame and the school row have no fields. They are looked up only to receive click
    // listeners.
    view = Utils.findRequiredView(source, R.id.fl_association_logo, "method 'onClick'");
    logoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_school, "method 'onClick'");
    schoolClickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.etAssociationName = null;
    target.btnFinishCreate = null;
    target.tvSchoolName = null;
    target.etSchoolDesc = null;
    target.ivLogo = null;

    // Each anonymous listener holds the target. The listeners are cleared before the references
    // are dropped so the views stop keeping the activity reachable.
    finishButtonClickView.setOnClickListener(null);
    finishButtonClickView = null;
    logoClickView.setOnClickListener(null);
    logoClickView = null;
    schoolClickView.setOnClickListener(null);
    schoolClickView = null;

    this.target = null;
  }
}
