/*
 * Shows the user's associations: a vertical list with header rows for the association the user
 * owns and a title for joined ones, and below it a two-tab pager of child list fragments. Views
 * are bound in onCreateView. onActivityCreated then builds the pager and starts an asynchronous
 * fetch of approved applications. The callback splits the results into the owned association and
 * the joined list, which is the same list the adapter displays, rebuilds the headers and
 * refreshes. The create button is hidden once an owned association is known, and tapping a row or
 * the owned header opens the detail screen for that association.
 */
package com.welsavex.client.social.association;

import retrofit2.Call;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.social.association.list.AllAssociationFragment;
import com.welsavex.client.social.association.list.CampusAssociationFragment;
import com.welsavex.client.social.association.create.CreateAssociationActivity;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.AssociationApply;
import com.welsavex.server.domain.AssociationAuditStatus;
import com.welsavex.server.domain.Page;
import com.welsavex.util.ResponseCallback;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的社团
 */
public class MyAssociationFragment extends BaseFragment {

    @BindView(R.id.rv_my_association)
    RecyclerView rvMyAssociation;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_association)
    ViewPager vpAssociation;
    @BindView(R.id.tv_create_association)
    TextView tvCreateAssociation;
    /**
     * Set in onCreateView and released in onDestroyView; it is nulled after unbinding because the
     * binding throws if unbound a second time.
     */
    Unbinder unbinder;
    private AssociationAdapter associationAdapter;
    /**
     * Backing list handed to the adapter. loadAssociations changes it in place, so it must stay
     * the same instance for notifyDataSetChanged to show the new rows.
     */
    private List<Association> joinedAssociations = new LinkedList<>();
    /**
     * Owned association from a successful load; it decides whether the create button shows and
     * whether the owner header rows are added.
     */
    private Association ownAssociation;
    private AssociationApi associationService;
    private List<Fragment> fragments;
    /**
     * Tab labels indexed by pager position, so there must be one per child fragment.
     */
    private String[] tabTitles = new String[] {"全部", "本校"};

    public static MyAssociationFragment newInstance() {
        Bundle args = new Bundle();
        MyAssociationFragment fragment = new MyAssociationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MyAssociationFragment() {
        // Creates the API client once per fragment instance, so it outlives view recreation.
        associationService = ServiceFactory.create(AssociationApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_association, container, false);
        unbinder = ButterKnife.bind(this, view);

        rvMyAssociation.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        // A divider with zero color and zero size leaves the rows without a visible separator.
        rvMyAssociation.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(0)
                .size(0)
                .build());
        // The adapter is kept on the fragment across view recreation, so loaded rows and headers
        // carry over to the new RecyclerView.
        if (associationAdapter == null) {
            associationAdapter = new AssociationAdapter(joinedAssociations);
        }
        rvMyAssociation.setAdapter(associationAdapter);

        // Handles taps on adapter rows; the owned-association header row gets its own click
        // listener in addOwnAssociationItem.
        rvMyAssociation.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), AssociationDetailActivity.class);
                // Passes the tapped row's association to the detail screen under the key
                // "association".
                intent.putExtra("association", associationAdapter.getItem(position));
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Child fragments go through getChildFragmentManager, which ties them to this fragment's
        // lifecycle.
        fragments = new ArrayList<>();
        fragments.add(new AllAssociationFragment());
        fragments.add(new CampusAssociationFragment());
        vpAssociation.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles));
        tabLayout.setupWithViewPager(vpAssociation);

        // Loading is guarded on the adapter because the callback writes rows and headers into it.
        if (associationAdapter != null) {
            loadAssociations();
        }
    }

    @OnClick({R.id.tv_create_association})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_association:
                Intent intent = new Intent(getActivity(), CreateAssociationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by header views built outside the adapter; the association travels in the view tag,
     * and views without a tag are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                Intent intent = new Intent(getContext(), AssociationDetailActivity.class);
                intent.putExtra("association", (Association) v.getTag());
                startActivity(intent);
            }
        }
    };

    /**
     * Adds a title header at index 0 and the owned association's row at index 1, ahead of the
     * joined title that loadAssociations places at index 2; a null association adds nothing.
     */
    private void addOwnAssociationItem(final Association association) {
        if (association != null) {
            // Inflating against the RecyclerView without attaching gives the rows its layout
            // params, and the adapter adds them itself.
            View titleItem = LayoutInflater.from(getActivity()).inflate(R.layout.my_association_item_title_layout, rvMyAssociation, false);
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_association, rvMyAssociation, false);
            TextView tvItemTitle = (TextView) titleItem.findViewById(R.id.tv_item_title);
            tvItemTitle.setText("我的社团");
            // Loads the logo with a placeholder, then center-crops and circle-crops it into the
            // icon.
            ImageLoader.with(this).load(association.getLogoAbs()).placeholder(R.drawable.default_avatar)
                    .transform(ImageLoader.centerCrop(), ImageLoader.circleCrop())
                    .into((ImageView) itemView.findViewById(R.id.iv_association_icon));
            ((TextView) itemView.findViewById(R.id.tv_association_name)).setText(association.getName());
            itemView.setTag(association);
            itemView.setOnClickListener(itemClickListener);
            associationAdapter.addHeaderView(titleItem, 0);
            associationAdapter.addHeaderView(itemView, 1);
        }
    }

    private void loadAssociations() {
        // Requests only the first page of up to 100 approved applications; any beyond that are not
        // fetched.
        associationService.getAssociationApplies(AssociationAuditStatus.SUCCESS, 0, 100)
                .enqueue(new ResponseCallback<Page<AssociationApply>>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Page<AssociationApply>> response) {
                        // An unsuccessful response changes nothing, and the list keeps its
                        // previous contents.
                        if (success) {
                            List<AssociationApply> associationApplies = response.getData().getList();
                                // A null or empty list also leaves the current rows and headers in
                                // place.
                                if (associationApplies != null && !associationApplies.isEmpty()) {
                                    // Clearing the rows and headers first makes a reload rebuild
                                    // from scratch instead of stacking duplicates.
                                    joinedAssociations.clear();
                                    associationAdapter.removeAllHeaderView();
                                    String[] ids = new String[associationApplies.size()];
                                    for (int i = 0; i < ids.length; i++) {
                                        ids[i] = associationApplies.get(i).getAssociationId();
                                    }
                                    // Example: applications A (owner true), B (owner null) and C
                                    // (owner false) give ownAssociation A and the joined list [B,
                                    // C]. Null counts as not owner, and the null check avoids
                                    // unboxing a null Boolean.
                                    for(AssociationApply associationApply : associationApplies) {
                                        Association association = associationApply.getAssociation();
                                        if (associationApply.isOwner() != null && associationApply.isOwner()) {
                                            ownAssociation = association;
                                        } else {
                                            joinedAssociations.add(association);
                                        }
                                    }
                                    // Runs after the split so the owned headers go in at 0 and 1
                                    // before the joined title at 2.
                                    updateCreateAssociationVisibility();
                                    // getActivity can be null if the response arrives after the
                                    // fragment detached; the title is skipped then.
                                    if (joinedAssociations.size() > 0 && getActivity() != null) {
                                        View titleItem = LayoutInflater.from(getActivity()).inflate(R.layout.my_association_item_title_layout, rvMyAssociation, false);
                                        TextView tvItemTitle = (TextView) titleItem.findViewById(R.id.tv_item_title);
                                        tvItemTitle.setText("加入的社团");
                                        associationAdapter.addHeaderView(titleItem, 2);
                                    }
                                    // The backing list was changed in place, so the whole adapter
                                    // is refreshed.
                                    associationAdapter.notifyDataSetChanged();
                                }
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Page<AssociationApply>>> call, Throwable t) {
                        // Failures go only to the base callback; the list is left as it was.
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * tvCreateAssociation is null once onDestroyView has unbound, so these checks also keep the
     * owned headers from being added while no view is bound.
     */
    private void updateCreateAssociationVisibility() {
        if (ownAssociation != null) {
            if (tvCreateAssociation != null) {
                tvCreateAssociation.setVisibility(View.GONE);
                addOwnAssociationItem(ownAssociation);
            }
        } else {
            if (tvCreateAssociation != null) {
                tvCreateAssociation.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Releases the view bindings only; the adapter and loaded data stay on the fragment for the
     * next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Pager over a fixed list of pre-made child fragments; titles must have at least as many
     * entries as there are fragments.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
