/*
 * Hosts a paged list of pending join applications and lets the creator accept them one at a time.
 * The activity adds AuditListFragment to fl_content only when that container is empty, so a
 * recreated activity does not stack a second copy. The fragment reuses the member list's
 * MemberAdapter with the pass button shown and routes that button's child click to pass. On
 * success, pass sends the audit request and then deletes the accepted row from the adapter locally
 * instead of reloading the page.
 */
package com.welsavex.client.social.association.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.AssociationApply;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * 社员审核: the applications waiting to join the association the user created. "通过" accepts one
 * and takes it off the list.
 */
public class AssociationAuditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_toolbar_content);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, new AuditListFragment())
                    .commit();
        }
    }

    public static class AuditListFragment extends BaseListFragment<AssociationApply, BaseViewHolder> {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // With true, MemberAdapter shows btn_pass and registers only that view for child
            // clicks, so every child click this listener receives is a pass.
            final AssociationMemberListActivity.MemberAdapter adapter = new AssociationMemberListActivity.MemberAdapter(true);
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            getRecyclerView().addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter quickAdapter, View childView, int position) {
                    pass(adapter, adapter.getItem(position));
                }
            });
            setEmptyText("暂无待审核的申请");
            setAdapter(adapter);
        }

        private void pass(final AssociationMemberListActivity.MemberAdapter adapter, final AssociationApply apply) {
            // A fresh request carries just the association id and the applicant id rather than the
            // whole row with its nested customer.
            AssociationApply request = new AssociationApply();
            request.setAssociationId(apply.getAssociationId());
            request.setApplyCustomerId(apply.getApplyCustomerId());
            ServiceFactory.create(AssociationApi.class).auditApply(request).enqueue(new ResponseCallback<Void>(getContext(), "正在审核...") {
                @Override
                public void onResult(boolean success, ServerResponse<Void> response) {
                    if (success) {
                        ToastUtils.show("已通过");
                        // The row is found again by object instead of reusing the clicked
                        // position, because the list can change while the request is in flight. An
                        // index of -1 means the row is already gone, and nothing is removed.
                        int index = adapter.getData().indexOf(apply);
                        if (index >= 0) {
                            adapter.remove(index);
                        }
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }
            });
        }

        @Override
        protected Call requestPage(int offset, int pageSize) {
            return ServiceFactory.create(AssociationApi.class).getAuditApplies(offset, pageSize);
        }
    }
}
