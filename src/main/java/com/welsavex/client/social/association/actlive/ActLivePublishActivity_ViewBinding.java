/*
 * Binds ActLivePublishActivity's annotated fields to views found under the given source view,
 * forwards add-picture clicks to target.onClick, and loads spacingSmall from resources. unbind
 * clears these references, and may run only once.
 */
package com.welsavex.client.social.association.actlive;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class ActLivePublishActivity_ViewBinding<T extends ActLivePublishActivity> implements Unbinder {
  protected T target;

  private View addPicButton;

  public ActLivePublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all five views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'imageGrid'", GridLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FitSystemNoInsetLayout.class);
    target.tvSelectActStatus = Utils.findRequiredViewAsType(source, R.id.tv_select_act_status, "field 'tvSelectActStatus'", TextView.class);
    addPicButton = Utils.findRequiredView(source, R.id.tv_add_association_pic, "method 'onClick'");
    // Debounces repeated clicks before forwarding them to the activity's onClick.
    addPicButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });

    Resources res = source.getResources();
    // getDimension returns the size in pixels as a float.
    target.spacingSmall = res.getDimension(R.dimen.spacing_small);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editComment = null;
    target.imageGrid = null;
    target.rootLayout = null;
    target.tvSelectActStatus = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    addPicButton.setOnClickListener(null);
    addPicButton = null;


    this.target = null;
  }
}
