/*
 * Finds ActDetailInfoFragment's avatar row and its person-count, time, school and address texts by
 * id, sends clicks on the number layout to showPerson, and reads the avatar size from resources.
 * unbind clears the view fields and detaches that click listener.
 */
package com.welsavex.client.act;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ActDetailInfoFragment_ViewBinding<T extends ActDetailInfoFragment> implements Unbinder {
  protected T target;

  private View viewLayoutNumber;

  @UiThread
  public ActDetailInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'layoutAvatar'", LinearLayout.class);
    target.textPersonNumber = Utils.findRequiredViewAsType(source, R.id.text_person_number, "field 'textPersonNumber'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textSchool = Utils.findRequiredViewAsType(source, R.id.text_school, "field 'textSchool'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    // Only a click target: the fragment has no field for this view, so it is kept here solely so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.layout_number, "method 'showPerson'");
    viewLayoutNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPerson();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once to whole pixels; a size of 40dp at a density of 2.0 would give 80. As an int
    // rather than a view, it is left set by unbind.
    target.avatarSize = res.getDimensionPixelSize(R.dimen.avatar_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutAvatar = null;
    target.textPersonNumber = null;
    target.textTime = null;
    target.textSchool = null;
    target.textAddress = null;

    viewLayoutNumber.setOnClickListener(null);
    viewLayoutNumber = null;

    this.target = null;
  }
}
