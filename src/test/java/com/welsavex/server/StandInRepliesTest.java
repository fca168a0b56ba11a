/*
 * Opens screens against the test server and checks what they display from its replies. The cases
 * are the own-school tab of the discovery list, a cleared signature that survives a reload, the
 * coin balance after the daily sign-in, and the check-in mark on a ticket. Each test logs in a
 * seeded account through TestServer, builds the activity with Robolectric, and waits with
 * TestServer.await for asynchronous replies before it asserts. The ticket test also calls ActApi
 * directly to check in before the ticket screen is opened.
 */
package com.welsavex.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.act.manage.MyTicketActivity;
import com.welsavex.client.find.discovery.DiscoveryListActivity;
import com.welsavex.client.mall.coin.CoinRecordActivity;
import com.welsavex.client.mall.coin.CoinTipActivity;
import com.welsavex.client.user.UserInfoActivity;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Replies of the server stand-in as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class StandInRepliesTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void schoolTabListsOnlyTheCallersUniversity() {
        TestServer.login("13800000001"); // 小明, 北京大学
        DiscoveryListActivity list = Robolectric.buildActivity(DiscoveryListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscoveryListActivity.class).putExtra(DiscoveryListActivity.EXTRA_TYPE, ReleaseType.discovery)).setup().get();
        // Tab index 1 is taken as the own-school tab; the title check makes sure that holds before
        // the tab is selected.
        TabLayout.Tab tab = ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1);
        assertEquals("本校动态", tab.getText().toString());
        tab.select();
        // Idling the main looper lets the tab switch run and the ViewPager attach the second page
        // before the page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
        // position 1 finds the selected tab's page.
        View page = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Discovery> adapter = (BaseQuickAdapter<Discovery>) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        // The list loads asynchronously; its contents are read only once it holds something.
        TestServer.await(() -> !adapter.getData().isEmpty());
        // The comparison below is on an ordered list, so the page must keep the order of the
        // server's reply.
        List<String> shown = new ArrayList<>();
        for (Discovery d : adapter.getData()) shown.add(d.getContent());
        // d1001 and d1005 are 清华大学's, d1003 an information item.
        assertEquals(List.of("周末有一起去打篮球的吗？", "早上六点半就来图书馆排队，终于占到靠窗的位子了", "秋天的未名湖，随手一拍都是风景"), shown);
    }

    @Test
    public void clearedSignatureStaysClearedAfterTheProfileReloads() {
        TestServer.login("13800000001");
        // The controller is kept so the activity can be paused; the test expects the signature to
        // be saved on pause, shown by the toast awaited below.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        EditText sign = (EditText) controller.get().findViewById(R.id.edit_sign);
        assertEquals("热爱运动，热爱生活", sign.getText().toString());
        // An empty signature is the case under test.
        sign.setText("");
        controller.pause();
        TestServer.await(() -> "修改签名成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh login and a new activity reload the profile from the server, so the empty value
        // must have been stored, not dropped.
        TestServer.login("13800000001");
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.edit_sign)).getText().toString());
    }

    @Test
    public void coinRecordsShowTheCoinsAfterADailySignIn() {
        TestServer.login("13800000001"); // 120 coins in the seed
        CoinTipActivity tips = Robolectric.buildActivity(CoinTipActivity.class).setup().get();
        TestServer.click(tips.findViewById(R.id.ctl_sign_in).findViewById(R.id.text_task_action));
        // The sign-in adds 5 coins: 120 in the seed becomes 125. Both the dialog and the session
        // balance must be updated before the test goes on.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && UserSession.getCustomer().getCoinAccount().getBalance() == 125);
        ShadowDialog.getLatestDialog().dismiss();

        // Robolectric records the started intent without launching it, so the record screen is
        // built from that same intent below.
        shadowOf(tips).clickMenuItem(R.id.menu_record);
        Intent next = shadowOf(tips).getNextStartedActivity();
        assertEquals(CoinRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(CoinRecordActivity.class, next).setup().get();
        // The record screen must show the balance after the sign-in, 125, not the seeded 120.
        assertEquals("当前积分：125", ((TextView) records.findViewById(R.id.text_coin)).getText().toString());
    }

    @Test
    public void checkedInTicketShowsTheCheckInMark() throws Exception {
        TestServer.login("13800000002"); // 小红, signed up for act1001 in the seed
        ActInfo act = new ActInfo();
        act.setId("act1001");
        // Checks in synchronously through ActApi with execute(); reply code 0 is required before
        // the ticket screen is opened.
        assertEquals(0, ServiceFactory.create(ActApi.class).checkIn(act).execute().body().getCode());
        // As ScanQRCodeActivity opens the ticket after a check-in.
        MyTicketActivity ticket = Robolectric.buildActivity(MyTicketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTicketActivity.class).putExtra("act_id", "act1001")).setup().get();
        // The wait ends when the ticket reply has made the check-in mark visible; that visibility
        // is the assertion.
        TestServer.await(() -> ticket.findViewById(R.id.iv_is_check_in).getVisibility() == View.VISIBLE);
    }
}
