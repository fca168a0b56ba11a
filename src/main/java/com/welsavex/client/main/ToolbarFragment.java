package com.welsavex.client.main;

import android.support.v7.widget.Toolbar;

/**
 * A tab of MainActivity that brings its own toolbar; the activity installs it when the tab shows.
 */
public interface ToolbarFragment {
    Toolbar getToolbar();
}
