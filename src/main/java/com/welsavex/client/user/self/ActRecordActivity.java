package com.welsavex.client.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavex.R;
import com.welsavex.client.act.manage.ActManagerActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.OrderApi;
import com.welsavex.server.domain.Order;

/**
 * Shows the current user's orders in a fragment placed in R.id.content. Only the toolbar belongs
 * to the activity itself.
 */
public class ActRecordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportFragmentManager().a().b(R.id.content,
                new OrderListFragment()).a();
    }

    /**
     * Rows are Order objects. Each page is supplied by loadPage from the order API.
     */
    public static class OrderListFragment extends BaseListFragment<Order, com.d.a.a.a.b_2> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // divider between list rows
            getRecyclerView().a(
                    new com.g.a.b_2.a_2(getActivity()).c());
            // a tapped order opens the management page of its activity
            getRecyclerView().a(new com.d.a.a.a.b.b_2() {
                @Override
                public void e(com.d.a.a.a.a_2 adapter, View view, int position) {
                    // The row at position is cast to Order, so the list must hold only orders.
                    Order order = (Order) adapter.i().get(position);
                    Intent intent = new Intent(getActivity(),
                            ActManagerActivity.class);
                    intent.putExtra("act_id", order.getActId());
                    startActivity(intent);
                }
            });
            setEmptyText("您还没有参加过活动");
            setFooterView(new RecordFooterView());
        }

        @Override
        protected f.b_2 loadPage(int page, int limit) {
            // page and limit are passed through unchanged. A new API instance is created on each
            // call.
            return ServiceFactory.create(OrderApi.class).getOrders(page, limit);
        }

    }
}
