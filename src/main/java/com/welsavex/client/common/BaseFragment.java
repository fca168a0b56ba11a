/*
 * Base for fragments that are retained across activity recreation when they are top-level, and
 * that release their ButterKnife bindings when their view goes away.
 */
package com.welsavex.client.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    /**
     * The view bindings of a subclass that keeps them here; released in onDestroyView.
     */
    protected Unbinder unbinder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nested fragments cannot be retained, so only fragments with no parent request it.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Clearing the field makes a second onDestroyView skip the unbind.
            unbinder = null;
        }
    }
}
