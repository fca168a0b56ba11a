/*
 * ButterKnife binding that assigns the required EaseConversationList from the inflated view to a
 * ChatRoomConversationFragment and clears it on unbind; unbinding a second time throws
 * IllegalStateException because the target has already been cleared.
 */
package com.welsavex.client.social.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseConversationList;
import com.welsavex.R;

public class ChatRoomConversationFragment_ViewBinding<T extends ChatRoomConversationFragment> implements Unbinder {
  protected T target;

  public ChatRoomConversationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.conversationListView = Utils.findRequiredViewAsType(source, R.id.conversation_list, "field 'conversationListView'", EaseConversationList.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conversationListView = null;

    this.target = null;
  }
}
