package com.welsavex.client.common;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welsavex.util.ToastUtils;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        //if navigate back failed then finish current activity
        if (!super.onSupportNavigateUp()) {
            finish();
        }
        // Always reports the up action as handled.
        return true;
    }

    /**
     * Shows or hides the action bar's up button, which finishes the screen (onSupportNavigateUp).
     */
    public void setBackEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * Shows the message and returns false when the text is empty.
     */
    protected boolean checkNotEmpty(String text, String message) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(message);
            return false;
        }
        return true;
    }

    /**
     * Focuses the view and opens the soft keyboard on it.
     */
    protected void setupSoftInput(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideSoftInput(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Target of android:onClick="onClick" in the old screens' layouts; the screens handle their own
     * ids and pass the rest here, which hands a click to the old fragment whose view holds it.
     */
    public void onClick(View v) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof com.welsavex.client.fragment.BaseFragment && contains(fragment.getView(), v)) {
                ((com.welsavex.client.fragment.BaseFragment) fragment).onClick(v);
                return;
            }
        }
    }

    private static boolean contains(View root, View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == root) return true;
        }
        return false;
    }

    /**
     * Lets the content draw under a translucent status bar (KitKat and later); the layout's
     * FitSystemNoInsetLayout then hands the insets on to the toolbar.
     */
    public void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (on) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
}
