// Stand-in for MaterialScrollBar (com.turingtechnologies.materialscrollbar), which no registry serves:
// the indicator that shows the initial an INameableAdapter gives the element in view.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class AlphabetIndicator extends Indicator {

    public AlphabetIndicator(Context context) {
        super(context);
    }

    @Override
    protected String getTextElement(int position, RecyclerView.Adapter<?> adapter) {
        Character character = ((INameableAdapter) adapter).getCharacterForElement(position);
        return character == null ? "" : character.toString();
    }
}
