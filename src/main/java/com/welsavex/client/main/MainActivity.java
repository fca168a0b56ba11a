/*
 * onCreate builds the four tab fragments and swaps in any that the fragment manager restored under
 * the tags tab0 to tab3. It then fills the TabLayout and selects the saved tab, or the first.
 * showTab is the one place that changes the visible tab: it shows or adds the chosen fragment,
 * hides the others and commits at once, then hands over insets and the toolbar. currentTab is
 * saved across restarts, and lastInsets keeps insets that arrive before a tab has a view.
 */
package com.welsavex.client.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welsavex.R;
import com.welsavex.client.act.ActHomeFragment;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.find.FindFragment;
import com.welsavex.client.social.association.AssociationHomeFragment;
import com.welsavex.client.user.UserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one tab a fragment, switched by show/hide. The shown tab's toolbar becomes the
 * action bar, and the root layout's insets are handed on to every tab.
 */
public class MainActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    private static final String STATE_TAB = "tab";

    private TabLayout tabLayout;
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<String> tabTitles = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first showTab call is never skipped by its equality
     * check.
     */
    private int currentTab = -1;
    /**
     * The last insets the root reported, handed to a tab when its view first shows.
     */
    private Rect lastInsets;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ((FitSystemNoInsetLayout) findViewById(R.id.layout_root)).setOnFitSystemWindowsListener(this);
        tabLayout = (TabLayout) findViewById(R.id.main_tabs);

        addTab(new ActHomeFragment(), R.string.main_tab_act);
        addTab(new FindFragment(), R.string.main_tab_find);
        addTab(new AssociationHomeFragment(), R.string.main_tab_association);
        addTab(new UserFragment(), R.string.main_tab_user);

        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < tabs.size(); i++) {
            // After a restart the fragment manager already holds the tabs under their tags.
            Fragment restored = fm.findFragmentByTag(tabTag(i));
            // Without this swap, showTab would find the new instance not added and add a second
            // fragment under the same tag.
            if (restored != null) tabs.set(i, restored);
            // Tabs are added unselected; the one selection happens below, once the listener is
            // registered.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (!tabs.isEmpty()) {
            // A saved index brings back the last shown tab; for example, a saved 2 reselects the
            // third tab after a restart.
            int tab = savedInstanceState == null ? 0 : savedInstanceState.getInt(STATE_TAB, 0);
            // select() normally reaches showTab through the listener, and then the direct call
            // returns early; the direct call still shows the tab if select() reports no change.
            tabLayout.getTabAt(tab).select();
            showTab(tab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    private void addTab(Fragment fragment, int titleRes) {
        tabs.add(fragment);
        tabTitles.add(getString(titleRes));
    }

    private static String tabTag(int index) {
        return "tab" + index;
    }

    private void showTab(int index) {
        // Reselecting the tab already shown does nothing.
        if (index == currentTab) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment tab = tabs.get(i);
            if (i == index) {
                // A tab is added only the first time it is shown, under its tag so it can be found
                // after a restart; later it is only shown or hidden, keeping its state.
                if (tab.isAdded()) ft.show(tab);
                else ft.add(R.id.main_container, tab, tabTag(i));
            } else if (tab.isAdded()) {
                ft.hide(tab);
            }
        }
        // commitNow applies the transaction before this method goes on, unlike commit, which would
        // defer it.
        ft.commitNow();
        currentTab = index;
        Fragment shown = tabs.get(index);
        // The insets may have arrived while this tab had no view, so they are sent again each time
        // it is shown.
        if (lastInsets != null) passInsets(shown, lastInsets);
        if (shown instanceof ToolbarFragment) {
            // A tab that is not a ToolbarFragment leaves the previous action bar in place.
            setSupportActionBar(((ToolbarFragment) shown).getToolbar());
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // A copy is kept, so later changes to the caller's Rect cannot alter the stored insets.
        lastInsets = new Rect(insets);
        for (Fragment tab : tabs) {
            passInsets(tab, insets);
        }
    }

    private static void passInsets(Fragment tab, Rect insets) {
        // A tab that was never shown has no view yet; it gets the insets when it first shows.
        if (tab.getView() != null && tab instanceof FitSystemNoInsetLayout.OnFitSystemWindowsListener) {
            ((FitSystemNoInsetLayout.OnFitSystemWindowsListener) tab).onFitSystemWindows(new Rect(insets));
        }
    }
}
