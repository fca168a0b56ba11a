package com.welsavex.client.main;

/**
 * G3's name for ToolbarFragment.
 */
public interface ToolbarHolder extends ToolbarFragment {
}
