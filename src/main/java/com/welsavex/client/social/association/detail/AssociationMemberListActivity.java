/*
 * Hosts a paged list of an association's members and defines MemberAdapter, the row binder shared
 * with the audit screen. The activity passes its associationId extra to MemberListFragment through
 * fragment arguments. It adds the fragment only when fl_content is empty, so recreation keeps a
 * single copy. requestPage reads that argument for each page, and a row tap opens
 * UserCenterActivity with the applicant id as userId. One constructor flag turns MemberAdapter's
 * pass button on or off.
 */
package com.welsavex.client.social.association.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.AssociationApply;
import com.welsavex.server.domain.CustomerBase;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * The members of the association whose id is the "associationId" extra. Tapping one opens their
 * user center.
 */
public class AssociationMemberListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_toolbar_content);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, MemberListFragment.newInstance(getIntent().getStringExtra("associationId")))
                    .commit();
        }
    }

    public static class MemberListFragment extends BaseListFragment<AssociationApply, BaseViewHolder> {

        /**
         * The id goes into arguments rather than a field, so it survives the system recreating the
         * fragment.
         */
        public static MemberListFragment newInstance(String associationId) {
            Bundle args = new Bundle();
            args.putString("associationId", associationId);
            MemberListFragment fragment = new MemberListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final MemberAdapter adapter = new MemberAdapter(false);
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                    Intent intent = new Intent(getContext(), UserCenterActivity.class);
                    // Uses the applicant id stored on the apply record rather than the nested
                    // customer, so the tap still works when getApplyCustomer returns null.
                    intent.putExtra("userId", adapter.getItem(position).getApplyCustomerId());
                    startActivity(intent);
                }
            });
            setEmptyText("暂无社团成员");
            setAdapter(adapter);
        }

        @Override
        protected Call requestPage(int offset, int pageSize) {
            return ServiceFactory.create(AssociationApi.class).getMembers(getArguments().getString("associationId"), offset, pageSize);
        }
    }

    /**
     * An applicant or member: avatar and nickname, and with showPass a "通过" button (an item-child
     * click).
     */
    static class MemberAdapter extends BaseQuickAdapter<AssociationApply> {
        /**
         * Fixed for the adapter's lifetime: false for the member list, true for the audit list.
         */
        private final boolean showPass;

        MemberAdapter(boolean showPass) {
            super(R.layout.association_member_item, null);
            this.showPass = showPass;
        }

        @Override
        protected void convert(BaseViewHolder helper, AssociationApply item) {
            CustomerBase customer = item.getApplyCustomer();
            // A null customer is tolerated: the name gets null text and the avatar load gets a
            // null url instead of the bind throwing.
            helper.setText(R.id.tv_member_name, customer == null ? null : customer.getNickName())
                    .setVisible(R.id.btn_pass, showPass);
            // The button is registered for child clicks only when it is shown; the audit
            // fragment's OnItemChildClickListener depends on this registration.
            if (showPass) {
                helper.addOnClickListener(R.id.btn_pass);
            }
            ImageLoader.with(mContext)
                    .load(new AvatarModel(customer == null ? null : customer.getAvatar()))
                    .placeholder(R.drawable.default_avatar)
                    .bitmapTransform(ImageLoader.getAvatarTransformations())
                    .into((ImageView) helper.getView(R.id.iv_member_avatar));
        }
    }
}
