// Stand-in for the app's local addition to EaseUI (com.hyphenate.easeui.model), which no registry
// serves: the Tuzki (兔斯基) expression group, here as text expressions.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class TuzkiGroupData {
    private static final int COUNT = 16;

    public static EaseEmojiconGroupEntity getData() {
        List<EaseEmojicon> emojicons = new ArrayList<>();
        for (int i = 1; i <= COUNT; i++) {
            emojicons.add(new EaseEmojicon("[兔斯基" + i + "]"));
        }
        return new EaseEmojiconGroupEntity("兔斯基", emojicons);
    }
}
