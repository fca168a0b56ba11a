/*
 * Hosts the topic list: inflates the layout, installs the bound toolbar as the action bar and
 * places a fresh TopicListFragment in the fragment container, which does all the loading. The view
 * bindings are released in onDestroy.
 */
package com.welsavex.client.find.discovery;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;

// 话题列表
public class TopicListActivity extends BaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private DiscoveryApi topicApi = ServiceFactory.create(DiscoveryApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.topic_list);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        TopicListFragment fragment = TopicListFragment.newInstance();
        // replace removes whatever fragment already sits in that container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) unbinder.unbind();
    }
}
