/*
 * Binds DiscoveryPublishDialogFragment's text field, camera and album buttons, and its two layouts
 * to views found under the source view. The fragment's onClick is wired to the camera, album and
 * send buttons. Send is bound only for its click, so it has no field. unbind clears every field,
 * detaches all three listeners and can run only once.
 */
package com.welsavex.client.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class DiscoveryPublishDialogFragment_ViewBinding<T extends DiscoveryPublishDialogFragment> implements Unbinder {
  protected T target;

  /**
   * The three view fields are kept only so unbind can remove the click listeners set on them.
   */
  private View viewBtnCamera;

  private View viewBtnAlbum;

  private View viewBtnSend;

  public DiscoveryPublishDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class
       );
    // The camera button is found once and used twice, cast into its field and given the click
    // listener, so a wrong type fails with a message naming the field.
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", ImageButton.class
       );
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0
       ) {
        
          target.onClick(p0);

      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "field 'btnAlbum' and method 'onClick'");
    target.btnAlbum = Utils.castView(view, R.id.btn_album, "field 'btnAlbum'", ImageButton.class
       );
    viewBtnAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0
       ) {
        
          target.onClick(p0);

      }
    });
    target.layoutImages = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'layoutImages'", LinearLayout.class
       );
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class
       );
    // The send button is looked up only to attach the listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0
       ) {
        
          target.onClick(p0);

      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.editComment = null;
    target.btnCamera = null;
    target.btnAlbum = null;
    target.layoutImages = null;
    target.layoutBottom = null;

    // Listeners are removed so the buttons no longer hold a reference back to the fragment.
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnAlbum.setOnClickListener(null);
    viewBtnAlbum = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    this.target = null;
  }
}
