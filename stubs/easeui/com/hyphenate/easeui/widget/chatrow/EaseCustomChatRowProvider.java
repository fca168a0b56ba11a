// Stand-in for EaseUI 3.x (com.hyphenate.easeui.widget.chatrow), which no registry serves: the hook
// for custom message rows. The stand-in's message list draws text rows only, so it has no members.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
