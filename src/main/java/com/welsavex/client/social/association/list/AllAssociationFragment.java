/*
 * Pages through associations from listActive and opens AssociationDetailActivity for a tapped row.
 * onViewCreated creates an AssociationListAdapter, adds dividers, and adds a click listener bound
 * to that same adapter. It then sets the empty text and attaches the adapter. requestPage supplies
 * the call for each page. CampusAssociationFragment extends this class and changes only the empty
 * text and the request.
 */
package com.welsavex.client.social.association.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.social.association.create.AssociationListAdapter;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.Association;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * The "全部" tab: every association, the most active first. Tapping a row opens its detail screen.
 */
public class AllAssociationFragment extends BaseListFragment<Association, BaseViewHolder> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AssociationListAdapter adapter = new AssociationListAdapter();
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                Intent intent = new Intent(getContext(), AssociationDetailActivity.class);
                // The whole Association row goes in as the "association" extra, so the detail
                // screen starts from the data already loaded here.
                intent.putExtra("association", adapter.getItem(position));
                startActivity(intent);
            }
        });
        setEmptyText("暂无社团");
        setAdapter(adapter);
    }

    @Override
    protected Call requestPage(int offset, int pageSize) {
        // Sends only the paging offset and page size.
        return ServiceFactory.create(AssociationApi.class).listActive(offset, pageSize);
    }
}
