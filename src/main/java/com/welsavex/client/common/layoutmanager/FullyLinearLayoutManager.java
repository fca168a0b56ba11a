package com.welsavex.client.common.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a wrap_content RecyclerView inside a scrolling parent: given
 * an unbounded height, auto-measure lays out every row, so the list is as tall as all its rows
 * and the parent scrolls them.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        setAutoMeasureEnabled(true);
    }
}
