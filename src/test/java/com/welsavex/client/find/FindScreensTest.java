/*
 * Robolectric tests cover the find screens: the discovery list, detail and publish screens; the
 * part-time list, detail, report and publish screens; and the province-to-university picker. Each
 * is checked against the test API server's store. A test logs in a phone number, starts a screen,
 * drives its views, waits for asynchronous loads, and then reads the store for the rows the screen
 * sent. Several tests hold one endpoint's answer back while a screen is left or destroyed, then
 * settle it, so that a late answer neither fails nor loses content when the user returns. The
 * private helpers at the end pick spinner, dialog and list items, and idle the main looper so
 * posted work runs.
 */
package com.welsavex.client.find;

import static com.welsavex.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.common.location.LocationSelectionActivity;
import com.welsavex.client.find.discovery.DiscoveryDetailActivity;
import com.welsavex.client.find.discovery.DiscoveryListActivity;
import com.welsavex.client.find.discovery.DiscoveryPublishActivity;
import com.welsavex.client.find.parttime.PartTimeDetailActivity;
import com.welsavex.client.find.parttime.PartTimeListActivity;
import com.welsavex.client.find.parttime.PartTimePublishActivity;
import com.welsavex.client.find.parttime.PartTimeReportActivity;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.ParttimeJob;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.server.domain.University;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindScreensTest {

    /**
     * The shared API server. Tests read its store to check what the screens sent.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @Test
    public void discoveryListOpensADetailWhoseCollectAndFollowReachTheServer() {
        // This number is stored as customer c1001, the customerId that the collect and follow rows
        // must carry.
        TestServer.login("13800000001");
        DiscoveryListActivity list = start(DiscoveryListActivity.class,
                new Intent().putExtra("type", ReleaseType.discovery));
        // The recycler of the shown page lives inside the view pager, so it is looked up below the
        // pager.
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) recycler.getAdapter();
        // The "全部" tab: every discovery of release type discovery, newest (小红's, d1001) first.
        TestServer.await(() -> adapter.getData().size() == 5);
        // Data alone is not enough: a row must be laid out as a child before it can be clicked.
        TestServer.await(() -> recycler.getChildCount() > 0);
        TestServer.click(recycler.getChildAt(0));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DiscoveryDetailActivity.class.getName(), next.getComponent().getClassName());

        DiscoveryDetailActivity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class, next).setup().get();
        assertTrue(TestServer.texts(detail.findViewById(R.id.scroll_view)).contains("今天图书馆人好多，占座失败😂"));
        TestServer.click(detail.findViewById(R.id.check_favorite));
        TestServer.click(detail.findViewById(R.id.btn_focus));
        // Both rows are checked in one wait because the two clicks send separate requests with no
        // order between them. Each count must be exactly 1, so a duplicate send also fails. c1002
        // is the author being followed.
        TestServer.await(() -> server.store().count("discoveryCollects",
                c -> row(c, "customerId", "c1001") && row(c, "discoveryId", "d1001")) == 1
                && server.store().count("follows", f -> row(f, "followerId", "c1001") && row(f, "followedId", "c1002")) == 1);
    }

    @Test
    public void discoveryPublishedFromTheListMenuIsHeldByTheServer() {
        TestServer.login("13800000002");
        DiscoveryListActivity list = start(DiscoveryListActivity.class,
                new Intent().putExtra("type", ReleaseType.information));
        shadowOf(list).clickMenuItem(R.id.menu_publish);
        DiscoveryPublishActivity publish = Robolectric.buildActivity(DiscoveryPublishActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // Empty content must be refused with a toast before anything is sent.
        TestServer.click(publish.findViewById(R.id.btn_publish));
        assertEquals("请输入资讯内容", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.edit_comment)).setText("图书馆周日闭馆维护");
        TestServer.click(publish.findViewById(R.id.btn_publish));
        TestServer.await(publish::isFinishing);
        JsonObject stored = server.store().find("discoveries", "content", "图书馆周日闭馆维护");
        // The stored release type is information, the value that came in through the list's intent
        // extra and was passed on to the publish screen.
        assertEquals("information", stored.get("releaseType").getAsString());
        assertEquals("c1002", stored.get("customerId").getAsString());
    }

    @Test
    public void partTimeListFiltersByItsSpinners() {
        PartTimeListActivity activity = start(PartTimeListActivity.class, new Intent());
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ParttimeJob> adapter = (BaseQuickAdapter<ParttimeJob>) recycler.getAdapter();
        // The first city, 北京市: pj1001 and pj1003.
        TestServer.await(() -> titles(adapter).equals(List.of("初中数学家教", "咖啡店兼职服务员")));

        // select idles the main looper after each choice so the reload runs. Resetting the method
        // to 0 restores both Beijing jobs, which shows the two spinners filter together.
        select((Spinner) activity.findViewById(R.id.spinner_method), 2); // 周结
        TestServer.await(() -> titles(adapter).equals(List.of("咖啡店兼职服务员")));
        select((Spinner) activity.findViewById(R.id.spinner_method), 0);
        TestServer.await(() -> titles(adapter).size() == 2);
        select((Spinner) activity.findViewById(R.id.spinner_city), 1); // 上海市
        TestServer.await(() -> titles(adapter).equals(List.of("商场周末促销员")));
    }

    @Test
    public void partTimeDetailShowsTheJobAndItsReportIsStored() {
        TestServer.login("13800000002");
        PartTimeListActivity list = start(PartTimeListActivity.class, new Intent());
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Both conditions sit in one wait: the two jobs must be loaded and a row laid out before
        // the first row is clicked.
        TestServer.await(() -> ((BaseQuickAdapter<?>) recycler.getAdapter()).getData().size() == 2
                && recycler.getChildCount() > 0);
        TestServer.click(recycler.getChildAt(0));
        PartTimeDetailActivity detail = Robolectric.buildActivity(PartTimeDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        List<String> texts = TestServer.textsOnceShown(detail.findViewById(R.id.scroll_view), "校园活动君");
        assertTrue(texts.toString(), texts.contains("初中数学家教"));
        // The price is shown as a double with one decimal, followed by the unit, so a price of 150
        // shows as 150.0元/次.
        assertTrue(texts.toString(), texts.contains("150.0元/次"));
        assertTrue(texts.toString(), texts.contains("辅导初二学生数学，每周两次，每次两小时，要求数学基础扎实、有耐心。"));

        shadowOf(detail).clickMenuItem(R.id.menu_report);
        // Reporting first asks for confirmation; only the positive button opens the report screen.
        TestServer.click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        PartTimeReportActivity report = Robolectric.buildActivity(PartTimeReportActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView reasons = ((PartTimeReportActivity.ReportFragment) report.getSupportFragmentManager()
                .findFragmentById(R.id.layout_container)).getListView();
        // The reasons load asynchronously into the fragment's list, so the adapter is null until
        // they arrive.
        TestServer.await(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 5);
        // Position 1 and id 1 pick the second reason, which the store must record as report type
        // r2.
        reasons.performItemClick(null, 1, 1); // 诈骗或传销
        TestServer.click(report.findViewById(R.id.btn_report));
        // The screen finishes right after the button is tapped, before the store shows the row.
        // The report therefore completes in the background, hence the wait that follows.
        assertTrue(report.isFinishing());
        TestServer.await(() -> server.store().count("reports", r -> row(r, "objectId", "pj1001")) == 1);
        JsonObject stored = server.store().find("reports", "objectId", "pj1001");
        assertEquals("c1002", stored.get("customerId").getAsString());
        assertEquals("r2", stored.getAsJsonObject("reportType").get("id").getAsString());
    }

    @Test
    public void leavingTheReportBeforeItsReasonsLoadLeavesQuietly() {
        // There is no assertion: the test fails only if the held reason answer, settled after
        // destroy, throws.
        TestServer.holding("report/getReportType", () -> Robolectric.buildActivity(PartTimeReportActivity.class,
                new Intent().putExtra("id", "pj1001")).setup().pause().stop().destroy());
        TestServer.settle();
    }

    @Test
    public void partTimePublishStoresTheJobOnTheServer() {
        TestServer.login("13800000001");
        PartTimePublishActivity publish = start(PartTimePublishActivity.class, new Intent());
        ((EditText) publish.findViewById(R.id.edit_title)).setText("周末图书馆整理员");
        TestServer.click(publish.findViewById(R.id.btn_publish));
        // Only the title is filled, so the type is the first missing field the screen reports.
        assertEquals("请选择兼职类型", ShadowToast.getTextOfLatestToast());

        TestServer.click(publish.findViewById(R.id.btn_type));
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        choose(1); // 促销
        ((EditText) publish.findViewById(R.id.edit_price)).setText("120");
        TestServer.click(publish.findViewById(R.id.btn_time));
        // One tap on the time button opens the start picker. Confirming it must then open the end
        // picker that the second call confirms.
        pickTime(false);
        pickTime(true);
        TestServer.click(publish.findViewById(R.id.btn_method));
        choose(0); // 日结
        ((EditText) publish.findViewById(R.id.edit_content)).setText("整理书架，包午餐");
        TestServer.click(publish.findViewById(R.id.text_city));
        choose(1); // 上海市
        ((EditText) publish.findViewById(R.id.edit_address)).setText("同济大学图书馆");
        TestServer.click(publish.findViewById(R.id.btn_publish));

        TestServer.await(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        JsonObject job = server.store().find("parttimeJobs", "title", "周末图书馆整理员");
        assertEquals("c1001", job.get("customerId").getAsString());
        // Dialog position 1 becomes type id pt2, method position 0 becomes day, and city position
        // 1 becomes c3101. The telephone comes from the logged-in number, not from any field.
        assertEquals("pt2", job.getAsJsonObject("parttimeType").get("id").getAsString());
        assertEquals("day", job.get("payMethod").getAsString());
        assertEquals("c3101", job.get("cityId").getAsString());
        assertEquals("13800000001", job.get("telephone").getAsString());
        assertEquals(120.0, job.get("price").getAsDouble(), 0);
    }

    @Test
    public void aDiscoveryBannerLeftBeforeItsDetailComesShowsItOnReturn() {
        // As OnAdvertClickListener opens a discovery advert: a copy that holds only the id.
        Discovery banner = new Discovery();
        // Only the id is set, so the detail screen has to fetch the rest through discovery/find.
        banner.setDiscoveryId("d1002");
        Intent intent = new Intent().setClassName("com.welsavex", DiscoveryDetailActivity.class.getName())
                .putExtra(DiscoveryDetailActivity.EXTRA_DISCOVERY, banner);
        ActivityController<DiscoveryDetailActivity> left = Robolectric.buildActivity(DiscoveryDetailActivity.class, intent);
        TestServer.holding("discovery/find", () -> {
            // While the fetch is held, one screen is left as if by the home button: paused, its
            // state saved and stopped but kept. A second screen is destroyed as if by back.
            left.setup().pause().saveInstanceState(new Bundle()).stop(); // the home button
            Robolectric.buildActivity(DiscoveryDetailActivity.class, intent).setup().pause().stop().destroy(); // back
        });
        TestServer.settle();
        // The held answer arrived while the kept screen was stopped. Returning to it must still
        // show the author and the comments.
        left.restart().start().resume();
        assertTrue(TestServer.textsOnceShown(left.get().findViewById(R.id.scroll_view), "周末有一起去打篮球的吗？").contains("小明"));
        TestServer.textsOnceShown(left.get().findViewById(R.id.comment_layout), "算我一个！");
    }

    @Test
    public void aPartTimeBannerLeftBeforeItsDetailComesShowsItOnReturn() {
        // As OnAdvertClickListener opens a part-time advert: a copy that holds only the id.
        ParttimeJob banner = new ParttimeJob();
        banner.setId("pj1001");
        Intent intent = new Intent().setClassName("com.welsavex", PartTimeDetailActivity.class.getName())
                .putExtra(PartTimeDetailActivity.EXTRA_JOB, banner);
        ActivityController<PartTimeDetailActivity> left = Robolectric.buildActivity(PartTimeDetailActivity.class, intent);
        TestServer.holding("parttime/findDetailJob", () -> {
            left.setup();
            // Tapping comment while the publisher is still unknown must not fail the screen.
            TestServer.click(left.get().findViewById(R.id.btn_comment)); // before the publisher is known
            left.pause().saveInstanceState(new Bundle()).stop(); // the home button
            Robolectric.buildActivity(PartTimeDetailActivity.class, intent).setup().pause().stop().destroy(); // back
        });
        TestServer.settle();
        left.restart().start().resume();
        assertTrue(TestServer.textsOnceShown(left.get().findViewById(R.id.scroll_view), "初中数学家教").contains("校园活动君"));
        TestServer.textsOnceShown(left.get().findViewById(R.id.comment_layout), "请问周末可以吗？");
    }

    @Test
    public void partTimePublishRefusesALoneDecimalPointAsThePrice() {
        TestServer.login("13800000001");
        PartTimePublishActivity publish = start(PartTimePublishActivity.class, new Intent());
        ((EditText) publish.findViewById(R.id.edit_title)).setText("周末图书馆整理员");
        TestServer.click(publish.findViewById(R.id.btn_type));
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        choose(1); // 促销
        ((EditText) publish.findViewById(R.id.edit_price)).setText(".");
        TestServer.click(publish.findViewById(R.id.btn_publish));
        assertEquals("请正确输入兼职价格", ShadowToast.getTextOfLatestToast());
        assertEquals("周末图书馆整理员", ((EditText) publish.findViewById(R.id.edit_title)).getText().toString());
    }

    @Test
    public void locationSelectionReturnsTheUniversityPickedInAProvince() {
        // As UserInfoActivity and CreateAssociationActivity start it.
        LocationSelectionActivity activity = start(LocationSelectionActivity.class,
                new Intent().putExtra("selectUniversity", true));
        pickRow(activity, "上海市");
        assertEquals("学校", activity.getTitle().toString());
        pickRow(activity, "复旦大学");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked university comes back as a Serializable extra named university.
        University university = (University) shadowOf(activity).getResultIntent().getSerializableExtra("university");
        assertEquals("u3101", university.getId());
        assertEquals("复旦大学", university.getName());
    }

    @Test
    public void leavingLocationSelectionBeforeItsListLoadsLeavesQuietly() {
        // The province list answers only after the user has left the screen.
        TestServer.holding("queryAllProvinces", () -> {
            ActivityController<LocationSelectionActivity> controller = Robolectric.buildActivity(LocationSelectionActivity.class,
                    new Intent().setClassName("com.welsavex", LocationSelectionActivity.class.getName())).setup();
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
        });
        // There is no assertion: the test fails only if the province answer, settled after back
        // and destroy, throws.
        TestServer.settle();
    }

    /**
     * Runs the tasks already posted to the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns false when the field is absent. A field holding a nested object or a JSON null would
     * make getAsString throw instead.
     */
    private static boolean row(JsonObject row, String field, String value) {
        return row.has(field) && value.equals(row.get(field).getAsString());
    }

    /**
     * Collects the titles in adapter order, so comparing with List.of also checks the order.
     */
    private static List<String> titles(BaseQuickAdapter<ParttimeJob> adapter) {
        List<String> titles = new ArrayList<>();
        for (ParttimeJob job : adapter.getData()) titles.add(job.getTitle());
        return titles;
    }

    /**
     * Idling after setSelection lets the spinner's selection callback, and the reload it triggers,
     * run before the next check.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    /** Taps the item in the latest single-choice dialog, then its confirm button. */
    public static void choose(int position) {
        // The same index serves as both position and id. The latest dialog must be a support
        // AlertDialog, or the cast fails.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Confirms the latest time picker: the start at this hour's 59th minute, the end a day or an hour later. */
    public static void pickTime(boolean end) {
        // Wheels are gathered in view-tree order, and index 1 is used as day, 2 as hour and 3 as
        // minute. Every month has at least 28 days, so day + 1 is applied only while day is below
        // 28. For example, day 27 becomes 28, while at day 28 the hour is raised instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        NumberPicker day = wheels.get(1);
        NumberPicker hour = wheels.get(2);
        if (!end) wheels.get(3).setValue(59);
        else if (day.getValue() < 28) day.setValue(day.getValue() + 1);
        else hour.setValue(hour.getValue() + 1);
        TestServer.click(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * A depth-first walk that collects each NumberPicker in order of appearance without looking
     * inside it.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }

    /** Waits for the shown location step to list the text, then taps its row. */
    private static void pickRow(LocationSelectionActivity activity, String text) {
        // The list is looked up again on each check because the container shows a different step's
        // list after each pick. The lambda clicks inside the check and returns true only then, so
        // each pick clicks once.
        TestServer.await(() -> {
            ListView list = activity.findViewById(R.id.layout_container).findViewById(android.R.id.list);
            if (list == null || list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(list.getAdapter().getItem(i).toString())) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
        // Idling lets the click's step change and the next list's load start before the next pick.
        idle();
    }
}
