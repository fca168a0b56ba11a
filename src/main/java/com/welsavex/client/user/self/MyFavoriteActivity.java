/*
 * Lists the activities the user has collected, with FavoriteFragment in R.id.fl_content of the tab
 * layout. The fragment loads pages from ActApi.getCollects through BaseListFragment. A row tap
 * opens ActDetailActivity with an ActInfo built from the row, and a row's cancel button sends
 * cancelCollect and removes the row at once. Unlike the fans and focus screens, it does not
 * refresh on start.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.welsavex.R;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.server.DefaultSubscriber;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityCollect;
import com.welsavex.server.domain.ActivityCollectItem;
import com.welsavex.util.ToastUtils;

import retrofit2.Call;

public class MyFavoriteActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab);
        ButterKnife.bind(this);

        initFragment();
    }

    private void initFragment() {
        setSupportActionBar(toolbar);
        // After recreation a fragment may already sit in the container; it is reused, and either
        // way it is committed into fl_content.
        FavoriteFragment fragment = (FavoriteFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment == null) {
            fragment = new FavoriteFragment();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    public static class FavoriteFragment extends BaseListFragment<ActivityCollectItem, BaseViewHolder> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final FavoriteAdapter favoriteAdapter = new FavoriteAdapter();
            // OnItemChildClickListener handles clicks on child views by id and also receives
            // whole-row taps through onItemClick.
            getRecyclerView().addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    switch (view.getId()){
                        case R.id.btn_cancel: {
                            ActivityCollect ac = new ActivityCollect();
                            ac.setActivityId(favoriteAdapter.getItem(position).getActivityId());
                            // DefaultSubscriber.EMPTY means the response is not inspected; the
                            // toast and removal below run without waiting for it.
                            ServiceFactory.create(ActApi.class).cancelCollect(ac).enqueue(DefaultSubscriber.EMPTY);

                            ToastUtils.show("已取消收藏");
                            // The id was read before removal, so the request targets the tapped
                            // row even though later rows shift up by one.
                            favoriteAdapter.remove(position);
                            break;
                        }
                    }
                }

                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(getContext(), ActDetailActivity.class);
                    // The detail screen gets an ActInfo built from the collect item, under the
                    // extra name actInfo.
                    intent.putExtra("actInfo", new ActInfo(favoriteAdapter.getItem(position)));
                    startActivity(intent);
                }
            });

            setEmptyText("辣么空!赶紧找些活动来!");
            setAdapter(favoriteAdapter);
        }

        @Override
        protected Call fetchPage(int page, int pageSize) {
            return ServiceFactory.create(ActApi.class).getCollects(page, pageSize);
        }
    }
}
