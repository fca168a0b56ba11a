/*
 * Drives MainActivity under Robolectric against the test API server. Each test builds the
 * activity, switches tabs through the TabLayout, clicks views and waits through TestServer until
 * server answers reach the screen. Tab fragments are looked up by the tag "tab" plus their index.
 * Lists are checked through their adapter data rather than through laid-out rows. Where a test
 * needs a user, it logs in before the activity is built, and server-side effects are read from the
 * ApiServer's store kept from setUp.
 */
package com.welsavex.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.find.FindFocusFragment;
import com.welsavex.client.user.LoginActivity;
import com.welsavex.server.domain.ActInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen and its tabs, loaded from the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Taken fresh before each test; the focus-feed test counts rows in its store's thumbsups
     * collection to see a like arrive.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so its views and first tab
        // exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(index).select();
        // Idling the main looper runs the work that a tab switch posts, such as fragment
        // transactions, before the caller looks up that tab's fragment or toolbar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the activities the list's adapter holds. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The cast expects a BaseQuickAdapter of ActInfo. Reading the adapter's data instead of
        // the laid-out rows counts every loaded activity, even ones Robolectric never lays out.
        for (ActInfo act : ((BaseQuickAdapter<ActInfo>) list.getAdapter()).getData()) titles.add(act.getTitle());
        return titles;
    }

    private static Fragment tab(MainActivity main, int index) {
        // findFragmentByTag returns null when no fragment carries this tag, so callers cast and
        // dereference only after selecting the tab.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    @Test
    public void homeTabShowsTheServersActivitiesAndAdvertsAndAMenuButtonReloadsInItsSort() {
        MainActivity main = start();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.act_list);
        // Waits for the first load to put 新年音乐会 into the adapter; 校园马拉松 is then checked with no
        // wait of its own, so it must come in by the same point.
        TestServer.await(() -> titles(list).contains("新年音乐会"));
        assertTrue(titles(list).contains("校园马拉松"));

        // The first "001" advert links to an activity: its banner page opens that activity.
        ViewPager bannerPages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is taken as its ViewPager. The wait covers both the adapter
        // being set and a page view being attached, because child 0 is clicked next.
        TestServer.await(() -> bannerPages.getAdapter() != null && bannerPages.getChildCount() > 0);
        assertEquals(2, bannerPages.getAdapter().getCount());
        TestServer.click(bannerPages.getChildAt(0));
        // Robolectric records started intents instead of launching them, so the detail intent is
        // read back, and its "actInfo" extra must be act1001.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("act1001", ((ActInfo) detail.getSerializableExtra("actInfo")).getId());

        // 最热 reloads the list most viewed first: 香山秋游 has the most views.
        assertEquals("新年音乐会", titles(list).get(0));
        // Before the click the default order puts 新年音乐会 at index 0. After the reload 香山秋游 is at
        // index 0 and 新年音乐会 at index 1, which shows the list was replaced in the new order.
        TestServer.click(main.findViewById(R.id.btn_hottest));
        TestServer.await(() -> "香山秋游".equals(titles(list).get(0)));
        assertEquals("新年音乐会", titles(list).get(1));
    }

    @Test
    public void switchingTabsPutsTheShownTabsToolbarInPlace() {
        MainActivity main = start();
        // Covers the four tabs, indices 0 to 3. Each pass sets a title through the support action
        // bar and reads it back from that tab's own toolbar, so they only match when that toolbar
        // is the current action bar.
        for (int i = 0; i < 4; i++) {
            selectTab(main, i);
            main.getSupportActionBar().setTitle("tab" + i);
            assertEquals("tab" + i, ((ToolbarFragment) tab(main, i)).getToolbar().getTitle());
        }
        // The user tab's menu is now on its own toolbar.
        assertNotNull(((ToolbarFragment) tab(main, 3)).getToolbar().getMenu().findItem(R.id.menu_settings));
    }

    @Test
    public void leavingTheAssociationTabBeforeItsStatusAnswersLeavesQuietly() {
        // Logs in first so the association tab has a user whose status it asks the server for.
        TestServer.login("13800000001");
        // While answers for association/hasAssociation are held, the activity is built, switched
        // to tab 2 and torn down, so that answer cannot arrive before destroy.
        TestServer.holding("association/hasAssociation", () -> {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            selectTab(controller.get(), 2);
            controller.pause().stop().destroy(); // back
        });
        // Lets the held work finish after destroy; the test passes only if handling that late
        // answer throws nothing.
        TestServer.settle();
    }

    @Test
    public void userTabShowsTheLoggedInUsersDataFromUserCenter() {
        TestServer.login("13800000001");
        MainActivity main = start();
        selectTab(main, 3);
        // Waits until the nickname 小明 is shown in the user tab, then looks for the school and the
        // fan count among the texts shown with it.
        List<String> shown = TestServer.textsOnceShown(tab(main, 3).getView(), "小明");
        assertTrue(shown.contains("北京大学"));
        assertTrue(shown.contains("粉丝2人"));
    }

    @Test
    public void userTabPromptsForLoginWhenNoOneIsLoggedIn() {
        MainActivity main = start();
        selectTab(main, 3);
        TextView name = (TextView) tab(main, 3).getView().findViewById(R.id.text_name);
        // With no login, the name field reads 未登录, and tapping it starts LoginActivity.
        assertEquals("未登录", name.getText().toString());
        TestServer.click(name);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void focusFeedListsTheFollowedPeoplesDiscoveriesAndCountsAThumbsUp() {
        TestServer.login("13800000001");
        MainActivity main = start();
        selectTab(main, 1);
        // Inside tab 1 the focus sub-tab is chosen. Its FindFocusFragment is a child fragment of
        // the tab, tagged findFocusFragment.
        TestServer.click(main.findViewById(R.id.tab_focus));
        RecyclerView feed = ((FindFocusFragment) tab(main, 1).getChildFragmentManager()
                .findFragmentByTag("findFocusFragment")).getRecyclerView();
        // Waits for a known post from the followed account. The library post below comes from
        // someone 小明 does not follow, so it must be missing.
        List<String> texts = TestServer.textsOnceShown(feed, "【通知】本周五晚七点大礼堂举办迎新晚会，欢迎参加！");
        // 小明 follows 校园活动君 only.
        assertTrue(!texts.contains("今天图书馆人好多，占座失败😂"));

        // Counted before the tap. For example, if before is 2, the wait ends once the store holds
        // 3 thumbsups rows for objectId d1003.
        int before = server.store().where("thumbsups", "objectId", "d1003").size();
        // Taps the like button in feed row 0, which the count above takes to be discovery d1003.
        TestServer.click(feed.getChildAt(0).findViewById(R.id.btn_like));
        TestServer.await(() -> server.store().where("thumbsups", "objectId", "d1003").size() == before + 1);
    }
}
