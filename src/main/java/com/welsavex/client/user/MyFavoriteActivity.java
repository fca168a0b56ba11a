/*
 * Shows the user's saved items in two swipeable tabs, activities first and discovery posts second.
 * Each tab is a ListFragment subclass that supplies its own adapter and paged server call. The
 * activity binds its views and wires the toolbar to window insets. It then gives a
 * FragmentPagerAdapter to the ViewPager and links the TabLayout to it, so tab titles come from
 * getPageTitle. Tapping a row opens the matching detail screen, and each activity row also has a
 * cancel button that tells the server and drops the row at once.
 */
package com.welsavex.client.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.welsavex.R;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.client.find.discovery.DiscoveryDetailActivity;
import com.welsavex.client.find.discovery.DiscoveryListAdapter;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.EmptyCallback;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityCollect;
import com.welsavex.server.domain.ActivityCollectItem;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.DiscoveryCollect;
import com.welsavex.server.domain.Page;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity {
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
        // ButterKnife.bind must follow setContentView, because it looks up the annotated fields'
        // views in the layout just inflated; initView then relies on those fields being set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

        // A limit of 2 keeps pages up to two away from the current one alive; with only two tabs,
        // both list fragments stay created and keep their loaded rows when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Supplies the tab pages; the titles array fixes the page count, so its order must match the
     * cases in getItem: 0 activities, 1 discovery.
     */
    private class PagerAdapter extends FragmentPagerAdapter{
        private final String[] titles = new String[]{"活动", "动态"};
        public PagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are requested because getCount is titles.length, so the null
            // default is not returned; adding a title needs a matching case here.
            ListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ActListFragment();
                    break;
                case 1:
                    fragment = new DiscoveryListFragment();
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

    /**
     * Lists saved discovery posts. Each DiscoveryCollect wraps a Discovery, so the row binding is
     * borrowed from DiscoveryListAdapter instead of being written again.
     */
    public static class DiscoveryListFragment extends ListFragment<DiscoveryCollect> {
        @Override
        protected BaseQuickAdapter<DiscoveryCollect> createAdapter() {
            return new BaseQuickAdapter<DiscoveryCollect>(R.layout.discovery_list_item, null) {
                // This inner adapter is never attached to a RecyclerView and is only called for
                // its convert; its mContext is reassigned from the fragment before each delegated
                // bind, so that binding always has the fragment's current context.
                private DiscoveryListAdapter discoveryListAdapter =
                        new DiscoveryListAdapter(DiscoveryListFragment.this.getContext()) {
                            @Override
                            public void convert(BaseViewHolder baseViewHolder, Discovery discovery) {
                                mContext = DiscoveryListFragment.this.getContext();
                                super.convert(baseViewHolder, discovery);
                            }
                        };

                @Override
                protected void convert(BaseViewHolder baseViewHolder, DiscoveryCollect discoveryCollect) {
                    // Unwraps the collected entry and binds its inner Discovery into the holder
                    // inflated from the outer adapter's discovery_list_item layout.
                    discoveryListAdapter.convert(baseViewHolder, discoveryCollect.getDiscovery());
                }
            };
        }

        @Override
        protected Call<ServerResponse<Page<DiscoveryCollect>>> createCall(int offset, int max) {
            // offset and max are passed in by the base fragment and select which slice of the
            // saved posts is fetched.
            return ApiUtils.get(DiscoveryApi.class).getCollectList(offset, max);
        }

        @Override
        protected void buildDivider(RecyclerView recyclerView) {
            // Transparent dividers of spacing_small height, added after the last row too, act as
            // gaps between cards rather than visible lines.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .color(Color.TRANSPARENT)
                    .sizeResId(R.dimen.spacing_small)
                    .showLastDivider()
                    .build());
        }

        @Override
        public void onItemClick(BaseQuickAdapter<DiscoveryCollect> adapter, View itemView, int position, DiscoveryCollect item) {
            Intent intent = new Intent(getContext(), DiscoveryDetailActivity.class);
            // The detail screen gets the inner Discovery, not the collect wrapper, under the same
            // "discovery" key that MyPublishActivity uses for it.
            intent.putExtra("discovery", item.getDiscovery());
            startActivity(intent);
        }
    }

    /**
     * Lists saved activities; each row carries a cancel button that removes the save.
     */
    public static class ActListFragment extends ListFragment<ActivityCollectItem> {
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Child clicks reach this listener only for views registered with addOnClickListener
            // in convert, which here is btn_cancel.
            getRecyclerView().addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.btn_cancel:
                            ActivityCollect request = new ActivityCollect();
                            // The item is read before remove(position) below; swapping the order
                            // would send the id of whichever row slides into that position.
                            request.setActivityId(ActListFragment.this.getAdapter().getItem(position).getActivityId());
                            // The request goes out through EmptyCallback, so the toast and row
                            // removal below run at once, without waiting for or checking the
                            // server's answer.
                            ApiUtils.get(ActApi.class).cancelActivityCollect(request).enqueue(EmptyCallback.INSTANCE);
                            ToastUtils.showToast("已取消收藏");
                            ActListFragment.this.getAdapter().remove(position);
                            break;
                    }
                }
            });
        }

        @Override
        protected BaseQuickAdapter<ActivityCollectItem> createAdapter() {
            return new BaseQuickAdapter<ActivityCollectItem>(R.layout.favorite_act_item, null) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, ActivityCollectItem item) {
                    Glide.with(mContext)
                            .load(new OssImage(item.getPictureUrlAbs(), true, true))
                            .placeholder(R.drawable.placeholder)
                            .into((ImageView) baseViewHolder.getView(R.id.image_cover));

                    // The start time is formatted through the format_date_time string; registering
                    // btn_cancel here is what lets the child-click listener in onActivityCreated
                    // see its taps.
                    baseViewHolder.setText(R.id.text_name, item.getTitle())
                            .setText(R.id.text_time, ActListFragment.this.getString(R.string.format_date_time, item.getStartTime()))
                            .setText(R.id.text_address, item.getAddress())
                            .addOnClickListener(R.id.btn_cancel);
                }
            };
        }

        @Override
        protected Call<ServerResponse<Page<ActivityCollectItem>>> createCall(int offset, int max) {
            return ApiUtils.get(ActApi.class).getActivityCollect(offset, max);
        }

        @Override
        public void onItemClick(BaseQuickAdapter<ActivityCollectItem> adapter, View itemView, int position, ActivityCollectItem item) {
            Intent intent = new Intent(getContext(), ActDetailActivity.class);
            // ActDetailActivity is handed an ActInfo built from the collect item, matching the
            // ActInfo type MyPublishActivity sends under the same "actInfo" key.
            intent.putExtra("actInfo", new ActInfo(item));
            startActivity(intent);
        }
    }
}
