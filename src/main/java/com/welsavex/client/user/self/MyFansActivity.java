package com.welsavex.client.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ConcernApi;
import com.welsavex.server.domain.MyConcern;

public class MyFansActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    FansFragment fansFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        fansFragment = new FansFragment();
        getSupportFragmentManager().a().b(R.id.content, fansFragment).a();
    }

    public static class FansFragment extends BaseListFragment<MyConcern, com.d.a.a.a.b_2> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final FansAdapter fansAdapter = new FansAdapter();
            getRecyclerView().a(new com.g.a.b_2.a_2(getActivity()).c());
            getRecyclerView().a(new com.d.a.a.a.b.b_2() {
                @Override
                public void e(com.d.a.a.a.a_2 baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    intent.putExtra("userId", fansAdapter.f(position).getFollower().getId());
                    startActivity(intent);
                }
            });

            setEmptyText("您还没有粉丝");
            setAdapter(fansAdapter);
        }

        @Override
        protected f.b_2 fetchPage(int page, int pageSize) {
            return ServiceFactory.create(ConcernApi.class).getFansList(null, page, pageSize);
        }

        @Override
        public void onStart() {
            super.onStart();
            onRefresh();
        }
    }
}
