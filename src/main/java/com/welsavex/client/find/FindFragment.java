/*
 * Hosts two child fragments, the home page and the focus list, in one container and switches
 * between them with a radio-button tab. Only one child is shown at a time; the other is hidden,
 * not removed, so its state and loaded data stay in place. It also supplies its toolbar to the
 * hosting screen and pads it for system window insets.
 */
package com.welsavex.client.find;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.main.ToolbarFragment;

public class FindFragment extends BaseFragment implements ToolbarFragment, FitSystemNoInsetLayout.OnFitSystemWindowsListener,
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.group_tab)
    RadioGroup groupTab;

    @BindView(R.id.tab_find)
    RadioButton tabFind;

    @BindView(R.id.tab_focus)
    RadioButton tabFocus;

    private FindHomeFragment findHomeFragment;
    private FindFocusFragment findFocusFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Children restored by the fragment manager are found again by tag, so a recreated
        // fragment reuses them instead of making new ones.
        findHomeFragment = (FindHomeFragment) fragmentManager.findFragmentByTag("findHomeFragment");
        findFocusFragment = (FindFocusFragment) fragmentManager.findFragmentByTag("findFocusFragment");
        if(findHomeFragment == null) {
            findHomeFragment = new FindHomeFragment();
        }
        if(findFocusFragment == null) {
            findFocusFragment = new FindFocusFragment();
        }
        // The home page replaces whatever the container holds, the focus list is added beside it,
        // and only the home page starts out visible.
        fragmentManager.beginTransaction()
                .replace(R.id.layout_container, findHomeFragment, "findHomeFragment")
                .add(R.id.layout_container, findFocusFragment, "findFocusFragment")
                .show(findHomeFragment)
                .hide(findFocusFragment)
                .commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find, container, false);
        ButterKnife.bind(this, view);
        // An empty title leaves the toolbar to show only the tab group.
        toolbar.setTitle("");
        groupTab.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the top and side insets are applied, so the toolbar's content sits below the status
        // bar with no padding added at the bottom.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change commits its own transaction that shows the chosen child and hides the
        // other.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (checkedId){
            case R.id.tab_find: //发现
                transaction.show(findHomeFragment).hide(findFocusFragment).commit();
                break;
            case R.id.tab_focus: //关注
                transaction.show(findFocusFragment).hide(findHomeFragment).commit();
                break;
        }
    }
}
