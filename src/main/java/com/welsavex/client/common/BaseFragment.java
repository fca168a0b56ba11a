package com.welsavex.client.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only top-level fragments are retained, because the support library rejects
        // setRetainInstance on nested fragments.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }
}
