// Stand-in for MaterialScrollBar (com.turingtechnologies.materialscrollbar), which no registry serves:
// the bubble shown beside the handle while it is dragged, with a text for the element in view.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class Indicator {
    protected final Context context;

    public Indicator(Context context) {
        this.context = context;
    }

    /**
     * The text for the element at the given adapter position.
     */
    protected abstract String getTextElement(int position, RecyclerView.Adapter<?> adapter);
}
