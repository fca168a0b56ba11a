/*
 * Builds a two-tab pager of DiscoveryListFragment pages for one release type: position 0 passes a
 * null discovery type and position 1 passes DiscoveryType.bx. Each tab title joins a prefix chosen
 * by that type to the release type's title.
 */
package com.welsavex.client.find.discovery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welsavex.server.domain.DiscoveryType;
import com.welsavex.server.domain.ReleaseType;

public class DiscoveryPageAdapter extends FragmentPagerAdapter {
    private ReleaseType releaseType;
    /**
     * The array length sets the tab count, and getItem and getPageTitle index it by position.
     */
    private DiscoveryType[] discoveryTypes = new DiscoveryType[]{null, DiscoveryType.bx};

    public DiscoveryPageAdapter(FragmentManager fm, ReleaseType releaseType) {
        super(fm);
        this.releaseType = releaseType;
    }

    @Override
    public Fragment getItem(int position) {
        return DiscoveryListFragment.newInstance(releaseType, discoveryTypes[position]);
    }

    @Override
    public int getCount() {
        return discoveryTypes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only the bx entry gets the first prefix; the null entry and any other type get the
        // second.
        return (discoveryTypes[position] == DiscoveryType.bx ? "本校" : "全部") + releaseType.getTitle();
    }
}
