/*
 * ButterKnife binding for the member list fragment. The constructor finds the required
 * RecyclerView and the more-list TextView in the inflated layout and assigns them to the target,
 * and unbind sets both back to null. A second unbind throws because the first one cleared the
 * target reference.
 */
package com.welsavex.client.social.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavex.R;

public class ChatGroupMembersListFragment_ViewBinding<T extends ChatGroupMembersListFragment> implements Unbinder {
  protected T target;

  public ChatGroupMembersListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvChatRoomMember = Utils.findRequiredViewAsType(source, R.id.rv_chat_room_member, "field 'rvChatRoomMember'", RecyclerView.class);
    target.ivMoreGroupList = Utils.findRequiredViewAsType(source, R.id.iv_more_group_list, "field 'ivMoreGroupList'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvChatRoomMember = null;
    target.ivMoreGroupList = null;

    this.target = null;
  }
}
