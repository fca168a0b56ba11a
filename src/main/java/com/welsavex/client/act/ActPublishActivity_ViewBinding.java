/*
 * Connects ActPublishActivity to its publish form: finds the root layout, toolbar, cover image and
 * the title, content and address inputs by id. It routes clicks on the cover and content camera
 * and album buttons, and on the type, person-number, time, school and publish buttons, to the
 * activity's one onClick, and loads the person-number choices from resources. unbind clears every
 * view field, detaches the nine listeners and drops the target.
 */
package com.welsavex.client.act;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class ActPublishActivity_ViewBinding<T extends ActPublishActivity> implements Unbinder {
  protected T target;

  /**
   * These nine private view fields hold the clicked views so unbind can still reach them after the
   * activity's own fields are nulled.
   */
  private View viewBtnCoverCamera;

  private View viewBtnCoverAlbum;

  private View viewBtnType;

  private View viewBtnPersonNumber;

  private View viewBtnTime;

  private View viewBtnSchool;

  private View viewBtnContentCamera;

  private View viewBtnContentAlbum;

  private View viewBtnPublish;

  /**
   * Every lookup is required: a missing id or a view of another type throws IllegalStateException
   * here, naming the field and, for buttons, the onClick method in the message.
   */
  @UiThread
  public ActPublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FitSystemNoInsetLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.vImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'vImageCover'", ImageView.class);
    // Each button is found once as a View and then cast to its field type, so one instance serves
    // as the field, the listener holder and the value unbind later detaches.
    view = Utils.findRequiredView(source, R.id.btn_cover_camera, "field 'vBtnCoverCamera' and method 'onClick'");
    target.vBtnCoverCamera = Utils.castView(view, R.id.btn_cover_camera, "field 'vBtnCoverCamera'", ImageButton.class);
    viewBtnCoverCamera = view;
    // Debounced: a second click that arrives before the first one's handling has finished and
    // clicks are re-enabled on the main thread is dropped, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same onClick with the clicked view, so the activity picks
        // its action by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cover_album, "field 'vBtnCoverAlbum' and method 'onClick'");
    target.vBtnCoverAlbum = Utils.castView(view, R.id.btn_cover_album, "field 'vBtnCoverAlbum'", ImageButton.class);
    viewBtnCoverAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input fields get no listener; their text is reached only through the activity's field.
    target.vEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'vEditTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_type, "field 'vBtnType' and method 'onClick'");
    target.vBtnType = Utils.castView(view, R.id.btn_type, "field 'vBtnType'", Button.class);
    viewBtnType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_person_number, "field 'vBtnPersonNumber' and method 'onClick'");
    target.vBtnPersonNumber = Utils.castView(view, R.id.btn_person_number, "field 'vBtnPersonNumber'", Button.class);
    viewBtnPersonNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time, "field 'vBtnTime' and method 'onClick'");
    target.vBtnTime = Utils.castView(view, R.id.btn_time, "field 'vBtnTime'", Button.class);
    viewBtnTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_school, "field 'vBtnSchool' and method 'onClick'");
    target.vBtnSchool = Utils.castView(view, R.id.btn_school, "field 'vBtnSchool'", Button.class);
    viewBtnSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'vEditContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_content_camera, "field 'vBtnContentCamera' and method 'onClick'");
    target.vBtnContentCamera = Utils.castView(view, R.id.btn_content_camera, "field 'vBtnContentCamera'", ImageButton.class);
    viewBtnContentCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_content_album, "field 'vBtnContentAlbum' and method 'onClick'");
    target.vBtnContentAlbum = Utils.castView(view, R.id.btn_content_album, "field 'vBtnContentAlbum'", ImageButton.class);
    viewBtnContentAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vEditAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'vEditAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'vBtnPublish' and method 'onClick'");
    target.vBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'vBtnPublish'", Button.class);
    viewBtnPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once at bind time; as a plain string array, it is not cleared by unbind.
    target.personNumberArray = res.getStringArray(R.array.activity_person_number_array);
  }

  /**
   * target is nulled last, so a second call finds it null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.toolbar = null;
    target.vImageCover = null;
    target.vBtnCoverCamera = null;
    target.vBtnCoverAlbum = null;
    target.vEditTitle = null;
    target.vBtnType = null;
    target.vBtnPersonNumber = null;
    target.vBtnTime = null;
    target.vBtnSchool = null;
    target.vEditContent = null;
    target.vBtnContentCamera = null;
    target.vBtnContentAlbum = null;
    target.vEditAddress = null;
    target.vBtnPublish = null;

    // Removing each listener drops the reference it holds to the activity through the captured
    // target, so the views no longer keep the activity alive.
    viewBtnCoverCamera.setOnClickListener(null);
    viewBtnCoverCamera = null;
    viewBtnCoverAlbum.setOnClickListener(null);
    viewBtnCoverAlbum = null;
    viewBtnType.setOnClickListener(null);
    viewBtnType = null;
    viewBtnPersonNumber.setOnClickListener(null);
    viewBtnPersonNumber = null;
    viewBtnTime.setOnClickListener(null);
    viewBtnTime = null;
    viewBtnSchool.setOnClickListener(null);
    viewBtnSchool = null;
    viewBtnContentCamera.setOnClickListener(null);
    viewBtnContentCamera = null;
    viewBtnContentAlbum.setOnClickListener(null);
    viewBtnContentAlbum = null;
    viewBtnPublish.setOnClickListener(null);
    viewBtnPublish = null;

    this.target = null;
  }
}
