/*
 * Shows the people the current user follows as a paged list: the activity places FocusFragment in
 * R.id.content, and the fragment supplies a FocusAdapter, a divider, an empty-list message and a
 * fetchPage that asks ConcernApi.getFocusList for one page. BaseListFragment drives the paging,
 * and onStart calls onRefresh so the list reloads whenever the screen becomes visible. Tapping a
 * row opens UserCenterActivity for the followed user.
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

public class MyFocusActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * A new fragment is created and replaced into the container on every onCreate, including after
     * recreation.
     */
    FocusFragment focusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        focusFragment = new FocusFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, focusFragment).commit();
    }

    public static class FocusFragment extends BaseListFragment<MyConcern, BaseViewHolder> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final FocusAdapter focusAdapter = new FocusAdapter();
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    // Uses the followed side of the relation; the fans list opens the follower
                    // side instead.
                    intent.putExtra("userId", focusAdapter.getItem(position).getFollowed().getId());
                    startActivity(intent);
                }
            });

            setEmptyText("您还没有关注任何人");
            setAdapter(focusAdapter);
        }

        @Override
        protected Call fetchPage(int page, int pageSize) {
            // First argument is passed as null; the page number comes from BaseListFragment.
            return ServiceFactory.create(ConcernApi.class).getFocusList(null, page, 20);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Refreshes on every start, so an unfollow made on a user's page shows up on return.
            onRefresh();
        }
    }
}
