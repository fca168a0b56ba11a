package com.welsavex.client.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.Thumbsup;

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
        likeFragment = (LikeFragment) fm.a(R.id.fragment);
        if (likeFragment == null) {
            likeFragment = new LikeFragment();
            fm.a().b(R.id.content, likeFragment).a();
        }
    }

    public static class LikeFragment extends BaseListFragment<Thumbsup, com.d.a.a.a.b_2> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final LikeAdapter likeAdapter = new LikeAdapter();
            getRecyclerView().a(new com.g.a.b_2.a_2(getContext()).a(0).c(R.dimen.spacing_small).a().c());
            getRecyclerView().a(new com.d.a.a.a.b.b_2() {
                @Override
                public void e(com.d.a.a.a.a_2 baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(getContext(), UserCenterActivity.class);
                    intent.putExtra("userId", likeAdapter.f(position).getUserId());
                    startActivity(intent);
                }
            });

            setEmptyText("您还没有收到点赞，赶紧更新动态吧！");
            setAdapter(likeAdapter);
        }

        @Override
        protected f.b_2 fetchPage(int page, int pageSize) {
            return ServiceFactory.create(ThumbsupApi.class).getThumbsups(page, pageSize);
        }
    }
}
