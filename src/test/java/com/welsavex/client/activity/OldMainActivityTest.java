/*
 * Robolectric tests drive the main screen from start-up, using the shared API server and the saved
 * city in PrefUtils. With no saved city, the screen asks the location picker for one and shows no
 * tabs; the screen builds its tabs only after the picker's result comes back. With a city saved,
 * the tabs list the server's activities, and a row inserted into the local sys_msg table shows in
 * the message tab and in the message screen. A version record added to the server's store makes
 * the screen offer an update, unless the screen is destroyed while that request is held back.
 * setUp clears the saved city before each test, so only startWithCity or an explicit setCity gives
 * one.
 */
package com.welsavex.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.dbhelper.DBHelper;
import com.welsavex.client.fragment.ActivityFragment;
import com.welsavex.client.fragment.HomeFragment;
import com.welsavex.util.PrefUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * G1's own main screen (client.activity.MainActivity) and the screens it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMainActivityTest {

    /**
     * The shared API server from TestServer. releaseVersion writes to its store and builds the
     * download link from its base URL.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // PrefUtils keeps its preferences in a static field, which outlives a test's application.
        PrefUtils.setCity(null, null);
    }

    /**
     * Saving the city before setup is what keeps the screen from starting the picker. Without it,
     * the screen asks for a city and shows zero tabs, as the first test checks.
     */
    private static MainActivity startWithCity() {
        PrefUtils.setCity("c1101", "北京市");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the given class that the activity's support fragment manager
     * holds. If none is attached, for example because the tabs were never built, it fails the test
     * with the class's simple name.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void withNoCitySavedItAsksForOneAndThePickedCityIsSavedAndTheTabsShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The picker is started for a result, so this recorded intent is also what receiveResult
        // hands back to the main screen further down.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectLocationActivity.class.getName(), ask.intent.getComponent().getClassName());
        // No tabs may exist while the city is unknown.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.layout_tab)).getTabCount());

        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class, ask.intent).setup().get();
        // The location stand-in reports Shenzhen first; then the user picks Beijing from the list.
        TestServer.textsOnceShown(select.findViewById(R.id.current_city), "深圳市");
        // The test clicks only rows the RecyclerView has already laid out as children.
        // textsOnceShown must therefore see Beijing first.
        RecyclerView cities = (RecyclerView) select.findViewById(R.id.city_list);
        TestServer.textsOnceShown(cities, "北京市");
        for (int i = 0; i < cities.getChildCount(); i++) {
            View row = cities.getChildAt(i);
            if (row instanceof TextView && "北京市".contentEquals(((TextView) row).getText())) TestServer.click(row);
        }
        // Only the id is checked here; the saved city name is not asserted.
        assertEquals("c1101", PrefUtils.getCityId());
        assertTrue(select.isFinishing());

        // Delivering RESULT_OK with no data is what makes the main screen build its four tabs.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(4, ((TabLayout) main.findViewById(R.id.layout_tab)).getTabCount());
    }

    @Test
    public void citySearchShowsTheMatchingCityAndNoneForTextThatMatchesNoCity() {
        PrefUtils.setCity("c1101", "北京市");
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        AutoCompleteTextView search = (AutoCompleteTextView) select.findViewById(R.id.search);
        final ListAdapter suggestions = search.getAdapter();
        // With no text typed, the adapter holds five cities. The latin query "shenzhen" must
        // narrow them to the one Chinese name, and "xyz" must narrow them to none.
        TestServer.await(() -> suggestions.getCount() == 5);

        search.setText("shenzhen");
        TestServer.await(() -> suggestions.getCount() == 1);
        assertEquals("深圳市", suggestions.getItem(0));

        search.setText("xyz");
        TestServer.await(() -> suggestions.getCount() == 0);
    }

    @Test
    public void homeTabListsTheServersActivities() {
        MainActivity main = startWithCity();
        View list = tab(main, HomeFragment.class).getView().findViewById(R.id.activity_list);
        // The texts come back once the first title is shown. Requiring a second title checks that
        // more than one server activity reached the list.
        assertTrue(TestServer.textsOnceShown(list, "香山秋游").contains("新年音乐会"));
    }

    @Test
    public void activityTabFiltersTheActivitiesByAType() {
        MainActivity main = startWithCity();
        View tab = tab(main, ActivityFragment.class).getView();
        View list = tab.findViewById(R.id.activity_list);
        TestServer.textsOnceShown(list, "新年音乐会");

        final Spinner catalog = (Spinner) tab.findViewById(R.id.spinner_catalog);
        // The spinner's types arrive from the server, so the test waits until more than one item
        // is present. The loop starts at 1 and reads each item as a JSONObject, comparing its name
        // field.
        TestServer.await(() -> catalog.getAdapter().getCount() > 1);
        for (int i = 1; i < catalog.getAdapter().getCount(); i++) {
            if ("运动健身".equals(((JSONObject) catalog.getAdapter().getItem(i)).optString("name"))) catalog.setSelection(i);
        }
        // Waiting for the concert to leave the list proves the type filter was applied before the
        // marathon is looked for.
        TestServer.await(() -> !TestServer.texts(list).contains("新年音乐会"));
        assertTrue(TestServer.textsOnceShown(list, "校园马拉松").size() > 0);
    }

    @Test
    public void systemMessageStoredThroughDbHelperShowsInTheMessageTabAndMessageSystemActivity() {
        ContentValues row = new ContentValues();
        row.put("title", "系统通知");
        row.put("message", "您报名的活动明天开始");
        row.put("isread", 0);
        row.put("create_time", "2026-12-16 10:00:00");
        // The row is written through a fresh DBHelper on the test application before the main
        // screen starts, so the message tab reads it on its first load. isread 0 stores it as
        // unread.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("sys_msg", null, row);

        MainActivity main = startWithCity();
        TestServer.textsOnceShown(main.findViewById(R.id.message_list), "您报名的活动明天开始");

        MessageSystemActivity messages = Robolectric.buildActivity(MessageSystemActivity.class).setup().get();
        TestServer.textsOnceShown(messages.findViewById(R.id.sysmsgListView), "您报名的活动明天开始");
    }

    /**
     * Adds one appVersions record to the server's store. The apkUrl is built from the server's own
     * base URL, so the offered download points at the same server.
     */
    private void releaseVersion() {
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", 3);
        version.addProperty("versionName", "1.1.0");
        version.addProperty("updateLog", "新增社团功能");
        version.addProperty("apkUrl", server.getBaseUrl() + "files/app.apk");
        server.store().add("appVersions", version);
    }

    @Test
    public void versionCheckOffersTheUpdateTheServerAnnounces() {
        releaseVersion();

        startWithCity();
        // The dialog appears only after the version request answers, so the test waits for it
        // rather than checking straight after setup.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("1.1.0") && message.contains("新增社团功能"));
        assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aMainScreenClosedBeforeTheVersionAnswerOffersNoUpdate() {
        releaseVersion();
        PrefUtils.setCity("c1101", "北京市");
        // holding keeps the getVersion answer back while the activity is set up, paused, stopped
        // and destroyed. settle then lets it through, and no AlertDialog may appear for the
        // destroyed screen.
        TestServer.holding("getVersion", () -> Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy());
        TestServer.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
