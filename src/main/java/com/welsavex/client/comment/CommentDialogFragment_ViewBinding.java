/*
 * Connects CommentDialogFragment's text field, bottom bar, image row and camera and album buttons
 * to the views under a root view. Both buttons send their taps to the target's onClick through
 * debouncing listeners. The binding keeps its own references to the two button views, because
 * unbind must remove those listeners after clearing the fields. unbind can run only once.
 */
package com.welsavex.client.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class CommentDialogFragment_ViewBinding<T extends CommentDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately from target.btnCamera so unbind can still reach the view after that field is
   * nulled.
   */
  private View viewBtnCamera;

  private View viewBtnAlbum;

  @UiThread
  public CommentDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    // Looked up once as a plain view: the same object becomes the typed field and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", ImageButton.class);
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick, so the target must tell them apart by the view's id.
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
    target.layoutImages = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'layoutImages'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editComment = null;
    target.layoutBottom = null;
    target.btnCamera = null;
    target.btnAlbum = null;
    target.layoutImages = null;

    // The anonymous listeners capture target, so removing them stops the kept views from holding
    // the fragment.
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnAlbum.setOnClickListener(null);
    viewBtnAlbum = null;

    this.target = null;
  }
}
