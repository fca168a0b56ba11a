/*
 * Binds AssociationDetailInfoFragment's view fields and two click handlers to its inflated layout.
 * The constructor looks up each required view by id, casts it and assigns it to the target's
 * field. It attaches a debouncing listener that calls target.onClick for both the creator text and
 * the more-members button. It also reads two dimension resources into pixel fields. unbind
 * reverses all of this and can run only once.
 */
package com.welsavex.client.social.association.detail;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class AssociationDetailInfoFragment_ViewBinding<T extends AssociationDetailInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View viewTvCreator;

  private View viewBtnMemberMore;

  public AssociationDetailInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // ButterKnife's findRequiredView throws with this description when the id is missing from the
    // layout, so a layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.tv_creator, "field 'tvCreator' and method 'onClick'");
    target.tvCreator = Utils.castView(view, R.id.tv_creator, "field 'tvCreator'", TextView.class);
    viewTvCreator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_member_more, "field 'btnMemberMore' and method 'onClick'");
    target.btnMemberMore = Utils.castView(view, R.id.btn_member_more, "field 'btnMemberMore'", Button.class);
    viewBtnMemberMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Both dimensions are converted to whole pixels for the current display density at bind time.
    Resources res = source.getResources();
    target.spacingSmall = res.getDimensionPixelSize(R.dimen.spacing_small);
    target.avatarSize = res.getDimensionPixelSize(R.dimen.avatar_size);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSchool = null;
    target.tvType = null;
    target.tvCreator = null;
    target.tvMemberCount = null;
    target.rvMemberList = null;
    target.btnMemberMore = null;

    viewTvCreator.setOnClickListener(null);
    viewTvCreator = null;
    viewBtnMemberMore.setOnClickListener(null);
    viewBtnMemberMore = null;

    this.target = null;
  }
}
