/*
 * Wires the publish screen: the root, toolbar, bottom bar, picture grid and text field become
 * fields of the activity. The camera, album and publish buttons send their clicks to the
 * activity's one onClick, and the small spacing dimension is read once into the activity. The
 * constructor must run on the UI thread after the content view is set. unbind nulls the view
 * fields, detaches the three listeners and clears target, so it can be called only once.
 */
package com.welsavex.client.find.discovery;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class DiscoveryPublishActivity_ViewBinding<T extends DiscoveryPublishActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners independently of the
   * target's fields.
   */
  private View viewBtnCamera;

  private View viewBtnAlbum;

  private View viewBtnPublish;

  @UiThread
  public DiscoveryPublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    // The view is looked up once and then cast, so a wrong type fails with the field name in the
    // message instead of a bare ClassCastException.
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", ImageButton.class);
    viewBtnCamera = view;
    // Debounced, so a quick double tap on camera, album or publish reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "field 'btnAlbum' and method 'onClick'");
    target.btnAlbum = Utils.castView(view, R.id.btn_album, "field 'btnAlbum'", ImageButton.class);
    viewBtnAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lookups do not depend on one another, so their order matters only for which missing view
    // is reported first.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'imageGrid'", GridLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    viewBtnPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);

    // The dimension is taken from the source view's context, so it follows that context's
    // resources and screen density.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimension returns a float already scaled to pixels, for example 8dp becomes 16.0 on a
    // density-2 screen.
    target.spacingSmall = res.getDimension(R.dimen.spacing_small);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.btnCamera = null;
    target.btnAlbum = null;
    target.toolbar = null;
    target.layoutBottom = null;
    target.imageGrid = null;
    target.btnPublish = null;
    target.editComment = null;

    // Removing the listeners drops their captured reference to the activity.
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnAlbum.setOnClickListener(null);
    viewBtnAlbum = null;
    viewBtnPublish.setOnClickListener(null);
    viewBtnPublish = null;

    this.target = null;
  }
}
