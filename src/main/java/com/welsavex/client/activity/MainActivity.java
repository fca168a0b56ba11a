/*
 * Home shell that pages four fragments under a tab bar, gated on a stored city. With no city id it
 * first launches location selection, builds the tabs only once a city exists, and finishes
 * otherwise. Alongside this it runs an app version check. The check's call is held in a static
 * field of VersionUtils, so only one check is started while that field holds a live call; the
 * instance that started it keeps its own reference and cancels it on destroy. Back must be pressed
 * twice within two seconds to leave.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.fragment.ActivityFragment;
import com.welsavex.client.fragment.BaseFragment;
import com.welsavex.client.fragment.HomeFragment;
import com.welsavex.client.fragment.MessageFragment;
import com.welsavex.client.fragment.PersonFragment;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.PrefUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.VersionUtils;

import org.json.JSONObject;

import retrofit2.Call;

public class MainActivity extends BaseActivity {

    /**
     * Window, in milliseconds, within which a second Back press exits instead of showing the hint
     * again.
     */
    private static final long BACK_FINISH_DELAY = 2000L;

    private static final int REQUEST_LOCATION = 1;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressedTime;

    /**
     * Set only when this instance started the shared check, so onDestroy cancels only a call this
     * screen began.
     */
    private Call<?> versionCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Tabs are not built before a city is chosen; in that case initTabLayout runs later from
        // onActivityResult.
        if (PrefUtils.getCityId() == null) {
            Intent intent = new Intent(this, SelectLocationActivity.class);
            startActivityForResult(intent, REQUEST_LOCATION);
        } else {
            initTabLayout();
        }

        // 版本检测
        if (VersionUtils.checkVersionCall == null || VersionUtils.checkVersionCall.isCanceled()) {
            VersionUtils.checkVersionCall = ApiUtils.getVersionApi().checkVersion(VersionUtils.getVersionCode());
            versionCall = VersionUtils.checkVersionCall;
            VersionUtils.checkVersionCall.enqueue(new MyCallback() {
                @Override
                public void onSuccess(int code, String message, boolean success, JSONObject data) {
                    if (success) {
                        // optBoolean yields false when update is absent, so a reply without it
                        // shows no dialog.
                        boolean update = data.optBoolean("update");
                        if (update) {
                            VersionUtils.showUpdateDialog(MainActivity.this,
                                    data.optString("apkUrl"),
                                    data.optString("versionName"),
                                    data.optString("updateLog"),
                                    data.optString("newMd5"),
                                    data.optInt("targetSize"));
                        }
                    }
                    // Cleared on every reply to the current call, successful or not, so a later creation of this
                    // screen checks again.
                    VersionUtils.checkVersionCall = null;
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    // Compared by identity so that a failure from an older call does not clear a
                    // newer call stored in the shared field.
                    if (VersionUtils.checkVersionCall == call) {
                        VersionUtils.checkVersionCall = null;
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The canceled call left in the shared field is what the isCanceled() test in onCreate
        // treats as free, so the next creation starts a new check.
        if (versionCall != null) {
            versionCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // resultCode is ignored and only the stored city id decides. Leaving the picker
            // without choosing a city therefore closes this screen too.
            case REQUEST_LOCATION:
                if (PrefUtils.getCityId() == null) {
                    finish();
                } else {
                    initTabLayout();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with the last hint at 10000 ms, a press at 11500 ms gives 1500 ≤ 2000 and
        // exits. A press at 13000 ms gives 3000 > 2000, which shows the hint and resets the time.
        long currBackPressedTime = System.currentTimeMillis();
        if (currBackPressedTime - lastBackPressedTime > BACK_FINISH_DELAY) {
            ToastUtils.show("再次点击退出应用");
            lastBackPressedTime = currBackPressedTime;
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        // R.layout.main is client.main.MainActivity's (a container and tab_layout); this screen pages.
        setContentView(R.layout.main_pager);
        tabLayout = (TabLayout) findViewById(R.id.layout_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void initTabLayout() {
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter();
        // An offscreen limit equal to the page count (4) keeps each created fragment alive, so
        // switching tabs does not recreate pages.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

        // setupWithViewPager builds one tab per adapter page title. The listener set next replaces
        // the tab-selection handling so that a tap jumps to the page without smooth scrolling.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
        });

        // Icons are read by tab index, so main_tab_icons needs an entry for each of the four tabs,
        // in page order.
        TypedArray fragmentIcons = getResources().obtainTypedArray(R.array.main_tab_icons);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.main_tab_custom);
            tab.setIcon(fragmentIcons.getDrawable(i));
        }
        fragmentIcons.recycle();
        // Marks the custom view of the initially selected tab as selected, so that tab shows its
        // selected look from the start.
        tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    private class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private static final int COUNT = 4;

        /**
         * Titles are looked up by page position, so main_tab_names needs at least COUNT entries.
         */
        private final String[] titles = getResources().getStringArray(R.array.main_tab_names);

        private TabFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new ActivityFragment();
                    break;
                case 2:
                    fragment = new MessageFragment();
                    break;
                case 3:
                    fragment = new PersonFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
