/*
 * Shows the current user's followers as a paged list: the activity places FansFragment in
 * R.id.content, and the fragment supplies a FansAdapter, a divider, an empty-list message and a
 * fetchPage that asks ConcernApi for one page. BaseListFragment drives the paging through
 * fetchPage, and onStart calls onRefresh so the list reloads each time the screen becomes visible.
 * Tapping a row opens UserCenterActivity for that row's follower.
 */
package com.welsavex.client.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ConcernApi;
import com.welsavex.server.domain.MyConcern;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

public class MyFansActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * A new fragment is created and replaced into the container on every onCreate, including after
     * recreation.
     */
    FansFragment fansFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        fansFragment = new FansFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fansFragment).commit();
    }

    public static class FansFragment extends BaseListFragment<MyConcern, BaseViewHolder> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final FansAdapter fansAdapter = new FansAdapter();
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    // Uses the follower side of the relation; the focus list opens the followed
                    // side instead.
                    intent.putExtra("userId", fansAdapter.getItem(position).getFollower().getId());
                    startActivity(intent);
                }
            });

            setEmptyText("您还没有粉丝");
            setAdapter(fansAdapter);
        }

        @Override
        protected Call fetchPage(int page, int pageSize) {
            // First argument is passed as null; page and pageSize come straight from
            // BaseListFragment.
            return ServiceFactory.create(ConcernApi.class).getFansList(null, page, pageSize);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Refreshes on every start, so coming back from a user's page reloads the list.
            onRefresh();
        }
    }
}
