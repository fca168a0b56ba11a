package com.welsavex.client.common;

import android.support.v7.app.AppCompatActivity;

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
}
