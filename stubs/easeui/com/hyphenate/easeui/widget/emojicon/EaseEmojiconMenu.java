// Stand-in for EaseUI 3.x (com.hyphenate.easeui.widget.emojicon), which no registry serves: the
// expression panel of the chat input menu, one scrolling row of expressions per group.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain rows of tappable text, one per group, with none of the paging, group tabs or delete key of
 * EaseUI's expression panel.
 */
public class EaseEmojiconMenu extends LinearLayout {
    private final List<EaseEmojiconGroupEntity> groups = new ArrayList<>();
    private EaseEmojiconMenuListener listener;

    public EaseEmojiconMenu(Context context) {
        this(context, null);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity groupEntity) {
        groups.add(groupEntity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(getContext());
        for (final EaseEmojicon emojicon : groupEntity.getEmojiconList()) {
            TextView item = new TextView(getContext());
            item.setText(emojicon.getEmojiText());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onExpressionClicked(emojicon);
                    }
                }
            });
            row.addView(item);
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(row);
        addView(scrollView);
    }

    public List<EaseEmojiconGroupEntity> getEmojiconGroups() {
        return groups;
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Only onExpressionClicked; EaseUI's listener also has onDeleteImageClicked for its delete
     * key.
     */
    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);
    }
}
