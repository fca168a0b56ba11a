/*
 * Lists the likes the user has received as a paged list: the activity places LikeFragment in
 * R.id.content, and the fragment supplies a LikeAdapter, spacing dividers, an empty-list message
 * and a fetchPage that asks ThumbsupApi for one page. BaseListFragment drives the paging; unlike
 * the fans and focus screens it does not refresh on start. Tapping a row opens UserCenterActivity
 * with the row's user id.
 */
package com.welsavex.client.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.Thumbsup;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

public class MyLikeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LikeFragment likeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the fragment; a new one is created
        // and committed only when none is found, so no second copy is added.
        likeFragment = (LikeFragment) fm.findFragmentById(R.id.content);
        if (likeFragment == null) {
            likeFragment = new LikeFragment();
            fm.beginTransaction().replace(R.id.content, likeFragment).commit();
        }
    }

    public static class LikeFragment extends BaseListFragment<Thumbsup, BaseViewHolder> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final LikeAdapter likeAdapter = new LikeAdapter();
            // color(0) makes the dividers fully transparent, so with spacing_small height and
            // showLastDivider they act as gaps between rows and after the last one.
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(0).sizeResId(R.dimen.spacing_small).showLastDivider().build());
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(getContext(), UserCenterActivity.class);
                    // Opens UserCenterActivity with the like's user id under the extra name
                    // userId.
                    intent.putExtra("userId", likeAdapter.getItem(position).getUserId());
                    startActivity(intent);
                }
            });

            setEmptyText("您还没有收到点赞，赶紧更新动态吧！");
            setAdapter(likeAdapter);
        }

        @Override
        protected Call fetchPage(int page, int pageSize) {
            // page and pageSize come straight from BaseListFragment.
            return ServiceFactory.create(ThumbsupApi.class).getThumbsups(page, pageSize);
        }
    }
}
