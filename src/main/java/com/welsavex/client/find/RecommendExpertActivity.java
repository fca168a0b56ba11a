/*
 * Hosts a paged list of recommended experts. The activity loads common_layout, binds its toolbar
 * and installs it as the action bar, then puts an ExpertListFragment into the content container.
 * The fragment adds dividers, opens a user's center page when an item is tapped, and supplies
 * pages to BaseListFragment through requestPage.
 */
package com.welsavex.client.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.Customer;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

public class RecommendExpertActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        Fragment fragment = new ExpertListFragment();
        // replace swaps whatever the content container holds for a new list fragment each time
        // onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * Static nested, so the fragment holds no reference to the activity and the framework can
     * recreate it on its own.
     */
    public static class ExpertListFragment extends BaseListFragment<Customer, BaseViewHolder> {
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    // Takes the Customer at the tapped position from this fragment's adapter and
                    // passes its user id as the userId extra.
                    intent.putExtra("userId", ExpertListFragment.this.getAdapter().getItem(position).getUserId());
                    startActivity(intent);
                }
            });
            setAdapter(new ExpertAdapter());
        }

        @Override
        protected Call requestPage(int pageNum, int pageSize) {
            return ServiceFactory.create(DiscoveryApi.class).getRecommendExperts(pageNum, pageSize);
        }
    }
}
