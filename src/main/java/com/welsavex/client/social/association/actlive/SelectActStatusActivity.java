/*
 * Sets up the select-status layout with its toolbar as the action bar. The ButterKnife binding is
 * made in onCreate and released in onDestroy.
 */
package com.welsavex.client.social.association.actlive;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;

public class SelectActStatusActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  private Unbinder unbinder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_act_status);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(toolbar);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unbinds once and clears the field, so a repeated call cannot unbind twice.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }
}
