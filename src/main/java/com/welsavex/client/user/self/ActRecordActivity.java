/*
 * Shows the current user's order records as a paged list inside the shared single-content layout.
 * onCreate binds the toolbar and then places an OrderListFragment into the content container. The
 * fragment builds each page request through loadPage, adds a divider and a tap handler to the
 * list, and sets an empty-state text and a footer. Tapping a row opens ActManagerActivity for that
 * order's activity id.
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
import com.welsavex.client.act.manage.ActManagerActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.OrderApi;
import com.welsavex.server.domain.Order;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

public class ActRecordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        // Binding must come before setSupportActionBar, because the toolbar field is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // replace swaps out whatever fragment the container already holds, so only this list is
        // shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,
                new OrderListFragment()).commit();
    }

    public static class OrderListFragment extends BaseListFragment<Order, BaseViewHolder> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // divider between list rows
            getRecyclerView().addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            // a tapped order opens the management page of its activity
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the adapter's current data list, so the cast relies on that
                    // list holding Order items, as the fragment's type parameter declares.
                    Order order = (Order) adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(),
                            ActManagerActivity.class);
                    // The opened screen gets the activity id of the tapped order under the key
                    // act_id.
                    intent.putExtra("act_id", order.getActId());
                    startActivity(intent);
                }
            });
            setEmptyText("您还没有参加过活动");
            setFooterView(new RecordFooterView());
        }

        /**
         * Builds the request for one page. page and limit are passed to getOrders unchanged, and
         * the Call is returned without being run here.
         */
        @Override
        protected Call loadPage(int page, int limit) {
            return ServiceFactory.create(OrderApi.class).getOrders(page, limit);
        }

    }
}
