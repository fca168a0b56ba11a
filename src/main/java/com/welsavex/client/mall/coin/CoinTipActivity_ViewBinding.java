/*
 * Connects CoinTipActivity's @BindView fields to views: the constructor resolves the toolbar, the
 * root layout and five task rows from the source view into the target, and unbind sets each field
 * to null and forgets the target.
 */
package com.welsavex.client.mall.coin;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;
import com.welsavex.client.common.view.CoinTipTaskLayout;
import com.welsavex.client.common.FitSystemNoInsetLayout;

public class CoinTipActivity_ViewBinding<T extends CoinTipActivity> implements Unbinder {
  protected T target;

  public CoinTipActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, using the quoted field
    // description in the message; an exception here leaves the earlier fields already assigned.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FitSystemNoInsetLayout.class);
    target.ctlModifyHeadPortrait = Utils.findRequiredViewAsType(source, R.id.ctl_modify_headportrait, "field 'ctlModifyHeadPortrait'", CoinTipTaskLayout.class);
    target.ctlModifyNickName = Utils.findRequiredViewAsType(source, R.id.ctl_modify_nickname, "field 'ctlModifyNickName'", CoinTipTaskLayout.class);
    target.ctlInviteLittleFriends = Utils.findRequiredViewAsType(source, R.id.ctl_invite_littlefriends, "field 'ctlInviteLittleFriends'", CoinTipTaskLayout.class);
    target.ctlSignIn = Utils.findRequiredViewAsType(source, R.id.ctl_sign_in, "field 'ctlSignIn'", CoinTipTaskLayout.class);
    target.ctlPublishInformation = Utils.findRequiredViewAsType(source, R.id.ctl_publish_information, "field 'ctlPublishInformation'", CoinTipTaskLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.layoutRoot = null;
    target.ctlModifyHeadPortrait = null;
    target.ctlModifyNickName = null;
    target.ctlInviteLittleFriends = null;
    target.ctlSignIn = null;
    target.ctlPublishInformation = null;

    // Clearing the target is what marks the binding as released.
    this.target = null;
  }
}
