/*
 * Shows a guide screen for users who have no association: a pager with two tabs of association
 * lists, plus a button that opens the creation screen. onCreateView inflates the layout and binds
 * views through ButterKnife. onViewCreated then builds the pager, so the bound ViewPager and
 * TabLayout already exist when setupViewPager runs. The pager adapter uses the child fragment
 * manager, so the page fragments live inside this fragment. The unbinder kept at bind time is
 * released in onDestroyView.
 */
package com.welsavex.client.social.association;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.social.association.create.CreateAssociationActivity;
import com.welsavex.client.social.association.guide.AllAssociationFragment;
import com.welsavex.client.social.association.guide.CampusAssociationFragment;
import com.welsavex.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导创建社团
 */

public class AssociationCreateGuideFragment extends BaseFragment {

    @BindView(R.id.btn_create_association)
    Button btnCreateAssociation;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_association)
    ViewPager vpAssociation;

    /**
     * Titles are looked up by page position, so their order must match the order in which
     * setupViewPager adds fragments: index 0 titles the first page and index 1 the second.
     */
    private String[] tabTitles = new String[]{"全部", "本校"};
    private List<Fragment> fragments;
    Unbinder unbinder;

    /**
     * The arguments Bundle is empty, and no shown code reads from it.
     */
    public static AssociationCreateGuideFragment newInstance() {

        Bundle args = new Bundle();

        AssociationCreateGuideFragment fragment = new AssociationCreateGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_association_create_guide, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
    }

    /**
     * A new page list is built each time the view is created and handed to a new adapter.
     * setupWithViewPager fills the tabs from the adapter's getPageTitle, so the tab labels come
     * from tabTitles.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new AllAssociationFragment());
        fragments.add(new CampusAssociationFragment());
        vpAssociation.setAdapter(new GuidePagerAdapter(getChildFragmentManager(), fragments, tabTitles));
        tabLayout.setupWithViewPager(vpAssociation);
    }

    /**
     * The creation screen opens only when UserSession.checkLogin returns true; otherwise the click
     * does nothing more here.
     */
    @OnClick(R.id.btn_create_association)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_association:
                //创建社团
                if (UserSession.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), CreateAssociationActivity.class));
                }
                break;
        }
    }

    /**
     * Pages are served straight from the list passed in. getCount follows the list size while
     * getPageTitle indexes the titles array, so the two must stay the same length or a position
     * past the array's end throws ArrayIndexOutOfBoundsException.
     */
    private class GuidePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] titles;

        public GuidePagerAdapter(FragmentManager fm,
                                 List<Fragment> fragments,
                                 String[] titles) {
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

    /**
     * The binding is cleared once and the field is nulled, so a second onDestroyView does not call
     * unbind again, which would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
