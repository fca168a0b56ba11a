/*
 * Shows a toolbar and hosts ActTagListFragment in fl_content. The ButterKnife binding is made in
 * onCreate and released in onDestroy.
 */
package com.welsavex.client.social.association.actlive;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;

public class ActTagListActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  private Unbinder unbinder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_act_tag_list);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    initFragment();
  }

  private void initFragment() {
    // Reuses a fragment already in the container, such as one restored after recreation, and
    // creates one only if none exists.
    ActTagListFragment fragment = (ActTagListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
    if(fragment ==null){
      fragment = ActTagListFragment.newInstance();
    }
    getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,fragment).commit();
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
