/*
 * Lists the user's published activities through the shared BaseListFragment paging. requestPage
 * supplies the server call for each page. onViewCreated builds one ActListAdapter, adds row
 * dividers and a tap listener, and hands that adapter over. The click listener and setAdapter
 * share the same adapter instance, so a tapped position indexes the rows loaded into it.
 */
package com.welsavex.client.social.association.actlive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.client.act.ActListAdapter;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * The activities the user has published, to tag a live post with: tapping one opens
 * ActLivePublishActivity for it ("act_info").
 */
public class ActTagListFragment extends BaseListFragment<ActInfo, BaseViewHolder> {

    /**
     * Sets an empty arguments Bundle, so getArguments() is non-null even though no values are read
     * from it.
     */
    public static ActTagListFragment newInstance() {
        Bundle args = new Bundle();
        ActTagListFragment fragment = new ActTagListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ActListAdapter adapter = new ActListAdapter();
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                // The extra key here is "act_info", not the "actInfo" used when opening
                // ActDetailActivity, so it must match what ActLivePublishActivity reads.
                Intent intent = new Intent(getContext(), ActLivePublishActivity.class);
                intent.putExtra("act_info", adapter.getItem(position));
                startActivity(intent);
            }
        });
        setEmptyText("您还没有发起过活动");
        setAdapter(adapter);
    }

    @Override
    protected Call requestPage(int offset, int pageSize) {
        // Passes null as the first argument of getPublishedActs, along with the paging offset and
        // size.
        return ServiceFactory.create(ActApi.class).getPublishedActs(null, offset, pageSize);
    }
}
