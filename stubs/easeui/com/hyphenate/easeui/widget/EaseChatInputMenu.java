// Stand-in for EaseUI 3.x (com.hyphenate.easeui.widget), which no registry serves: the input bar of
// the chat screen, a text field with an expression button and a send button ("发送"), above the
// expression panel that the expression button opens and closes.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

/**
 * Only a text field, an expression button and a send button, with the expression panel below;
 * unlike EaseUI's input menu there is no voice button and no extend menu.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final EditText editText;
    private final EaseEmojiconMenu emojiconMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout primaryMenu = new LinearLayout(context);
        editText = new EditText(context);
        primaryMenu.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button faceButton = new Button(context);
        faceButton.setText("表情");
        primaryMenu.addView(faceButton);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        primaryMenu.addView(sendButton);
        addView(primaryMenu);

        emojiconMenu = new EaseEmojiconMenu(context);
        emojiconMenu.setVisibility(GONE);
        addView(emojiconMenu);

        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenu.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                editText.getText().insert(Math.max(0, editText.getSelectionStart()), emojicon.getEmojiText());
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // An empty field sends nothing.
                if (!TextUtils.isEmpty(content) && listener != null) {
                    listener.onSendMessage(content);
                    editText.setText("");
                }
            }
        });
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Has only onSendMessage, where EaseUI's listener also reports big-expression clicks and
     * touches on the press-to-speak button.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }
}
