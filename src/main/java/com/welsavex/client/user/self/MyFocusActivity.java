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

public class MyFocusActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    FocusFragment focusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        focusFragment = new FocusFragment();
        getSupportFragmentManager().a().b(R.id.content, focusFragment).a();
    }

    public static class FocusFragment extends BaseListFragment<MyConcern, com.d.a.a.a.b_2> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final FocusAdapter focusAdapter = new FocusAdapter();
            getRecyclerView().a(new com.g.a.b_2.a_2(getActivity()).c());
            getRecyclerView().a(new com.d.a.a.a.b.b_2() {
                @Override
                public void e(com.d.a.a.a.a_2 baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    intent.putExtra("userId", focusAdapter.f(position).getFollowed().getId());
                    startActivity(intent);
                }
            });

            setEmptyText("您还没有关注任何人");
            setAdapter(focusAdapter);
        }

        @Override
        protected f.b_2 fetchPage(int page, int pageSize) {
            return ServiceFactory.create(ConcernApi.class).getFocusList(null, page, 20);
        }

        @Override
        public void onStart() {
            super.onStart();
            onRefresh();
        }
    }
}
