/*
 * Lists the discoveries of one release type, taken from the intent, as tabs over a ViewPager whose
 * pages come from DiscoveryPageAdapter, and offers a publish action in the menu. The same type
 * sets the title, goes to the adapter and is handed on to the publish screen.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.util.UserUtils;

/**
 * 发现--类型
 */
public class DiscoveryListActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    /**
     * Intent key for a Serializable ReleaseType; the publish screen is started with the same key.
     */
    public static final String EXTRA_TYPE = "type";

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ReleaseType releaseType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_list);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        layoutRoot.setOnFitSystemWindowsListener(this);

        // Precondition: the type must be present, since its title is read on the next line.
        releaseType = (ReleaseType) getIntent().getSerializableExtra(EXTRA_TYPE);

        setTitle(releaseType.getFullTitle());

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.discovery_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        switch (item.getItemId()) {
            case R.id.menu_publish: {
                // The publish screen opens only when checkLogin returns true; the item counts as
                // handled either way.
                if (UserUtils.checkLogin(this)) {
                    Intent intent = new Intent(this, DiscoveryPublishActivity.class);
                    intent.putExtra(EXTRA_TYPE, releaseType);
                    startActivity(intent);
                }
                consume = true;
                break;
            }
            default: {
                consume = super.onOptionsItemSelected(item);
                break;
            }
        }
        return consume;
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Top and side insets become toolbar padding so its content sits below the status bar.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initView() {
        viewPager.setAdapter(new DiscoveryPageAdapter(getSupportFragmentManager(), releaseType));
        // Tabs are built from the adapter's pages, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
    }
}
