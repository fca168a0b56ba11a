/*
 * Base for fragments that caches the host context on attach and clears it on detach. It exposes
 * that context through getContext() and, when the host is a BaseActivity, through the typed
 * currentActivity(). Outside the attached period both return null.
 */
package com.welsavex.client.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welsavex.client.common.BaseActivity;

public abstract class BaseFragment extends Fragment {

    private BaseActivity activity;
    private Context context;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) activity = (BaseActivity) context;
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        context = null;
    }

    /**
     * The cast is unchecked. If T does not match the real host type, the ClassCastException
     * surfaces at the caller's assignment, not here.
     */
    protected <T extends BaseActivity> T currentActivity() {
        return (T) activity;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void onClick(View view) {}
}
