/*
 * Shows what the user has published in three tabs: discovery posts, activities and part-time jobs.
 * Each tab is a ListFragment subclass that supplies an adapter, a paged server call and a tap
 * handler that opens the matching detail screen. Setup follows the favorites screen: views are
 * bound, the toolbar follows window insets, and a FragmentPagerAdapter feeds the ViewPager that
 * the TabLayout is linked to. Each tab's server call passes null as its first argument, along with
 * the offset and max it is given.
 */
package com.welsavex.client.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.client.find.discovery.DiscoveryDetailActivity;
import com.welsavex.client.find.discovery.DiscoveryListAdapter;
import com.welsavex.client.find.parttime.PartTimeDetailActivity;
import com.welsavex.client.find.parttime.PartTimeListAdapter;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.api.ParttimeApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.ParttimeJob;

import retrofit2.Call;

public class MyPublishActivity extends BaseActivity {
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

        // With three tabs and a limit of 2, every page is within range of any other, so all three
        // fragments stay alive once created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
    }

    private class PagerAdapter extends FragmentPagerAdapter{
        /**
         * Title order must match the cases in getItem: 0 discovery, 1 activities, 2 part-time.
         */
        private final String[] titles = new String[]{"动态/资讯", "活动", "兼职"};
        public PagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 through 2, all covered below, so null is not returned
            // unless a title is added without a matching case.
            ListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new DiscoveryListFragment();
                    break;
                case 1:
                    fragment = new ActListFragment();
                    break;
                case 2:
                    fragment = new ParttimeListFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public static class ParttimeListFragment extends ListFragment<ParttimeJob> {
        @Override
        protected BaseQuickAdapter<ParttimeJob> createAdapter() {
            // Reuses the part-time adapter from the find section, so row layout and binding are
            // defined there.
            return new PartTimeListAdapter();
        }

        @Override
        protected Call<ServerResponse<Page<ParttimeJob>>> createCall(int offset, int max) {
            return ApiUtils.get(ParttimeApi.class).myList(null, offset, max);
        }

        @Override
        public void onItemClick(BaseQuickAdapter<ParttimeJob> adapter, View itemView, int position, ParttimeJob item) {
            Intent intent = new Intent(getContext(), PartTimeDetailActivity.class);
            // The whole ParttimeJob goes to the detail screen under the "job" key.
            intent.putExtra("job", item);
            startActivity(intent);
        }
    }

    /**
     * Lists published activities with cover, title, formatted start time and address; unlike the
     * favorites list, rows have no cancel button.
     */
    public static class ActListFragment extends ListFragment<ActInfo> {
        @Override
        protected BaseQuickAdapter<ActInfo> createAdapter() {
            return new BaseQuickAdapter<ActInfo>(R.layout.act_record_item, null) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, ActInfo actInfo) {
                    Glide.with(mContext)
                            .load(new OssImage(actInfo.getPictureUrlAbs(), true, true))
                            .placeholder(R.drawable.placeholder)
                            .into((ImageView) baseViewHolder.getView(R.id.image_cover));

                    baseViewHolder.setText(R.id.text_name, actInfo.getTitle())
                            .setText(R.id.text_time,
                                    ActListFragment.this.getString(R.string.format_date_time, actInfo.getStartTime()))
                            .setText(R.id.text_address, actInfo.getAddress());
                }
            };
        }

        @Override
        protected Call<ServerResponse<Page<ActInfo>>> createCall(int offset, int max) {
            return ApiUtils.get(ActApi.class).myList(null, offset, max);
        }

        @Override
        public void onItemClick(BaseQuickAdapter<ActInfo> adapter, View itemView, int position, ActInfo item) {
            Intent intent = new Intent(getContext(), ActDetailActivity.class);
            // The ActInfo is sent as it is under "actInfo", the key MyFavoriteActivity also uses
            // for this screen.
            intent.putExtra("actInfo", item);
            startActivity(intent);
        }
    }

    public static class DiscoveryListFragment extends ListFragment<Discovery> {
        @Override
        protected BaseQuickAdapter<Discovery> createAdapter() {
            // Items here are plain Discovery objects, so DiscoveryListAdapter is used directly,
            // while the favorites screen has to wrap it to unwrap DiscoveryCollect.
            return new DiscoveryListAdapter(getContext());
        }

        @Override
        protected Call<ServerResponse<Page<Discovery>>> createCall(int offset, int max) {
            return ApiUtils.get(DiscoveryApi.class).myList(null, offset, max);
        }

        @Override
        public void onItemClick(BaseQuickAdapter<Discovery> adapter, View itemView, int position, Discovery item) {
            Intent intent = new Intent(getContext(), DiscoveryDetailActivity.class);
            // Passes the item under "discovery", the same key MyFavoriteActivity uses when opening
            // this detail screen.
            intent.putExtra("discovery", item);
            startActivity(intent);
        }
    }
}
