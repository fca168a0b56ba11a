/*
 * Hosts the mall screen: onCreate inflates the layout, binds views and puts a new MallFragment
 * into the fl_content container, and onDestroy releases the view bindings once.
 */
package com.welsavex.client.mall;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;

public class MallActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mall);

        unbinder = ButterKnife.bind(this);

        // The replace runs on every onCreate, so a recreated activity swaps in a fresh
        // MallFragment instead of keeping a restored one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, new MallFragment());
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
