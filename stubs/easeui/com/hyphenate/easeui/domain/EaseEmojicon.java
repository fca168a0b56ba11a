// Stand-in for EaseUI 3.x (com.hyphenate.easeui), which no registry serves: one expression of the
// input menu's expression panel; choosing it puts its text into the message being typed.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    private final String emojiText;

    public EaseEmojicon(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
