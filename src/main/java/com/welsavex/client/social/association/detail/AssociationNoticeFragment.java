/*
 * Pages through an association's notices and shows each one as its content plus a formatted
 * creation time. The associationId travels in fragment arguments and is copied to a field in
 * onCreate. requestPage passes that id, with the offset and size, to the notice API. The private
 * NoticeAdapter does the row binding.
 */
package com.welsavex.client.social.association.detail;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.AssociationNotice;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * The "社团公告" tab: the association's notices, newest first.
 */
public class AssociationNoticeFragment extends BaseListFragment<AssociationNotice, BaseViewHolder> {

    /**
     * Copied from the arguments in onCreate; requestPage reads this field for every page.
     */
    private String associationId;

    public static AssociationNoticeFragment newInstance(String associationId) {
        Bundle args = new Bundle();
        args.putString("associationId", associationId);
        AssociationNoticeFragment fragment = new AssociationNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        associationId = getArguments().getString("associationId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        setEmptyText("暂无社团公告");
        // Created inline because no click handler needs a reference to the adapter.
        setAdapter(new NoticeAdapter());
    }

    @Override
    protected Call requestPage(int offset, int pageSize) {
        return ServiceFactory.create(AssociationApi.class).getNotices(associationId, offset, pageSize);
    }

    private static class NoticeAdapter extends BaseQuickAdapter<AssociationNotice> {

        NoticeAdapter() {
            super(R.layout.association_notice_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssociationNotice item) {
            helper.setText(R.id.tv_notice_content, item.getContent())
                    .setText(R.id.tv_notice_time, item.getCreateTime() == null ? null
                            : mContext.getString(R.string.format_date_time, item.getCreateTime()));
        }
    }
}
