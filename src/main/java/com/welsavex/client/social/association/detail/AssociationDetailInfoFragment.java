/*
 * Shows the first tab of an association's detail: school, nature, leader, member count and a list
 * of member avatars. The association comes from the fragment arguments. refreshInfo redraws it
 * when the view is created and whenever an AssociationUpdateEvent for the same association id
 * arrives, and the new copy is also written back into the arguments. Taps on the leader, on the
 * more button or on an avatar open the matching user or member-list screen.
 */
package com.welsavex.client.social.association.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.event.AssociationUpdateEvent;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.AssociationApply;
import com.welsavex.server.domain.Customer;
import com.welsavex.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssociationDetailInfoFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_creator)
    TextView tvCreator;
    @BindView(R.id.tv_member_count)
    TextView tvMemberCount;
    @BindView(R.id.rv_member_list)
    RecyclerView rvMemberList;
    @BindView(R.id.btn_member_more)
    Button btnMemberMore;

    @BindDimen(R.dimen.spacing_small)
    int spacingSmall;
    @BindDimen(R.dimen.avatar_size)
    int avatarSize;

    private Association association;

    public static AssociationDetailInfoFragment newInstance(Association association) {
        Bundle args = new Bundle();
        args.putSerializable("association", association);
        AssociationDetailInfoFragment fragment = new AssociationDetailInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; later updates come from events.
        association = (Association) getArguments().getSerializable("association");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.association_detail_info, container, false);
        ButterKnife.bind(this, view);
        // Tapping an avatar opens that applicant's user center, using the adapter's item at the
        // tapped position.
        rvMemberList.addOnItemTouchListener(new BaseListFragment.ItemEventListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AssociationApply apply = (AssociationApply) adapter.getItem(position);
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                intent.putExtra("userId", apply.getApplyCustomerId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshInfo();
        // Registered after the first draw and unregistered in onDestroyView, so events arrive only
        // while the views exist; ThreadMode.MAIN runs the handler on the UI thread, which it needs
        // to touch them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAssociation(AssociationUpdateEvent event) {
        Association it = event.getAssociation();
        // Events for other associations are ignored, and equals compares the ids by value. Writing
        // the event's copy into the arguments means a recreated fragment starts from the newest
        // data.
        if (it != null && association.getAssociationId().equals(it.getAssociationId())) {
            association = it;
            getArguments().putSerializable("association", it);
            refreshInfo();
        }
    }

    private void refreshInfo() {
        // An empty university name falls back to placeholder text.
        tvSchool.setText(new StringBuilder()
            .append("所属学校：")
            .append(StringUtils.isEmpty(association.getUniversityName()) ? "暂无" : association.getUniversityName())
            .toString());
        // With no nature object the type row keeps its previous state; an empty nature name hides
        // it.
        if (association.getNature() != null) {
            if (TextUtils.isEmpty(association.getNature().getName())) {
                tvType.setVisibility(View.GONE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                tvType.setText("社团性质：" + association.getNature().getName());
            }
        }
        if (association.getCustomer() != null) {
            Customer creator = association.getCustomer();
            tvCreator.setText("社团负责人：" + creator.getNickname());
        }
        if (association.getApplylist() != null) {
            // The number shown is the apply list's count field, coloured red via a font tag, not
            // the size of the list; the adapter is rebuilt on each refresh.
            tvMemberCount.setText(Html.fromHtml("小伙伴<font color='#FF4546'>" + association.getApplylist().getCount() + "</font>人"));
            rvMemberList.setAdapter(new MemberAdapter(association.getApplylist().getList()));
        }
    }

    @Override
    @OnClick({R.id.tv_creator, R.id.btn_member_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_creator:
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                // Opens the leader's user center by customer id.
                intent.putExtra("userId", association.getCustomer().getId());
                startActivity(intent);
                break;
            case R.id.btn_member_more:
                Intent intent1 = new Intent(getContext(), AssociationMemberListActivity.class);
                intent1.putExtra("associationId", association.getAssociationId());
                startActivity(intent1);
                break;
        }
    }

    /**
     * Items are bare image views built in code, one per applicant.
     */
    private class MemberAdapter extends BaseQuickAdapter<AssociationApply> {

        public MemberAdapter(List<AssociationApply> data) {
            super(data);
        }

        // mContext is the adapter's context
        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Row height is avatarSize plus spacingSmall above and below, with that spacing set as
            // padding, so the image area is avatarSize tall; for example, avatar 40 and spacing 4
            // give a 48-pixel row.
            AppCompatImageView view = new AppCompatImageView(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, avatarSize + spacingSmall + spacingSmall));
            view.setPadding(0, spacingSmall, 0, spacingSmall);
            return new BaseViewHolder(view);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssociationApply item) {
            // The item view is itself the image view, so it is cast directly instead of being
            // looked up by id.
            ImageLoader.with(mContext)
                .load(new AvatarModel(item.getApplyCustomer().getAvatar()))
                .placeholder(R.drawable.default_avatar)
                .bitmapTransform(ImageLoader.centerCrop())
                .into((ImageView) helper.itemView);
        }
    }
}
