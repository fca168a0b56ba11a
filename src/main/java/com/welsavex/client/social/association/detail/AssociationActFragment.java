/*
 * Shows one association's activities by requesting those listed under its person in charge. The
 * Association travels as a serializable argument and is read back in onCreate into a field, so
 * requestPage, called later for each page, can reach the customer's id. onViewCreated wires an
 * ActListAdapter with dividers and a tap handler that opens ActDetailActivity with the tapped
 * ActInfo.
 */
package com.welsavex.client.social.association.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.act.ActListAdapter;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Association;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * The "社团活动" tab: the activities published by the association's person in charge. Tapping one
 * opens its detail screen.
 */
public class AssociationActFragment extends BaseListFragment<ActInfo, BaseViewHolder> {

    /**
     * Null until onCreate runs; requestPage checks both this field and its customer before using
     * them.
     */
    private Association association;

    public static AssociationActFragment newInstance(Association association) {
        Bundle args = new Bundle();
        args.putSerializable("association", association);
        AssociationActFragment fragment = new AssociationActFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the fragment arguments, which Android keeps when the fragment is recreated, so
        // the field is restored as well.
        association = (Association) getArguments().getSerializable("association");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ActListAdapter adapter = new ActListAdapter();
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                Intent intent = new Intent(getContext(), ActDetailActivity.class);
                // The extra key is "actInfo"; the actlive tag list uses "act_info" for its own
                // screen.
                intent.putExtra("actInfo", adapter.getItem(position));
                startActivity(intent);
            }
        });
        setEmptyText("社团还没有发起过活动");
        setAdapter(adapter);
    }

    /**
     * Nothing to load while the association's person in charge is unknown.
     */
    @Override
    protected Call requestPage(int offset, int pageSize) {
        if (association == null || association.getCustomer() == null) {
            return null;
        }
        return ServiceFactory.create(ActApi.class).listByUser(association.getCustomer().getId(), offset, pageSize);
    }
}
