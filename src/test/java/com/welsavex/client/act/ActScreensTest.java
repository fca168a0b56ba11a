/*
 * Robolectric tests that drive the activity screens (detail, search, list, buyers and publish)
 * against the in-process ApiServer from TestServer.get(). They check both what the views show and
 * what the server's store holds. Each test gets the server, logs in a seeded customer where the
 * screen needs one, and builds the activity with Robolectric. It taps through TestServer.click and
 * waits on conditions with TestServer.await, because the screens fill in from server replies.
 * Store rows are queried by table name with predicates over JSON fields read through Store.str,
 * num, obj and arr. The tests treat c1001 as the customer that login("13800000001") signs in. The
 * publish tests share filledPublishScreen, which drives the type, number, time and school dialogs
 * through pickInLatestDialog and pickLaterTime.
 */
package com.welsavex.client.act;

import static apiserver.Store.arr;
import static apiserver.Store.num;
import static apiserver.Store.obj;
import static apiserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.comment.CommentListFragment;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.Customer;
import com.welsavex.util.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActScreensTest {

    /** The detail screen as the lists start it: the ActInfo as an extra (here one with only the id, as after publishing). */
    private static ActDetailActivity openDetail(String actId) {
        ActInfo actInfo = new ActInfo();
        actInfo.setId(actId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActDetailActivity.class);
        intent.putExtra(ActDetailActivity.EXTRA_ACT_INFO, actInfo);
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(ActDetailActivity.class, intent).setup().get();
    }

    /**
     * Casts every adapter item to ActInfo, so it only suits adapters of activities; any other item
     * type throws ClassCastException. Titles come back in adapter order.
     */
    private static List<String> titles(BaseQuickAdapter<?> adapter) {
        List<String> titles = new ArrayList<>();
        for (Object item : adapter.getData()) titles.add(((ActInfo) item).getTitle());
        return titles;
    }

    @Test
    public void detailShowsTheServersActivityAndSignUpCreatesTheOrder() {
        ApiServer server = TestServer.get();
        TestServer.login("13800000001");
        ActDetailActivity activity = openDetail("act1001");
        View root = activity.findViewById(R.id.layout_root);
        // Waits until the root shows the activity's title and returns the texts on screen, so the
        // organizer's name is checked only after the detail has loaded.
        List<String> texts = TestServer.textsOnceShown(root, "校园马拉松");
        assertTrue(texts.toString(), texts.contains("校园活动君"));

        Button join = (Button) activity.findViewById(R.id.btn_join);
        assertEquals("我要报名", join.getText().toString());
        assertTrue(join.isEnabled());
        TestServer.click(join);
        // The button reads 报名中... while the sign-up request is in flight; once the label changes,
        // the reply has been handled.
        TestServer.await(() -> !"报名中...".equals(join.getText().toString()));
        // A supplier rather than a count, so each call queries the store again: here once after
        // signing up and once after the second tap.
        IntSupplier orders = () -> server.store().where("orders", o -> "c1001".equals(str(o, "customerId"))
                && "act1001".equals(str(o, "activityId"))).size();
        assertEquals(1, orders.getAsInt());
        // The label no longer offers sign-up, which is the state that sends the second tap to the
        // notice instead.
        assertFalse("我要报名".equals(join.getText().toString()));

        // Signed up: a second tap shows the notice instead of signing up again.
        TestServer.click(join);
        // Still one order: the second tap created no duplicate. The notice is read from the latest
        // dialog's window.
        assertEquals(1, orders.getAsInt());
        assertTrue(TestServer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("注意事项"));
    }

    @Test
    public void signUpIsOffForOnesOwnActivity() {
        TestServer.get();
        TestServer.login("13800000001");
        // act1003 belongs to the logged-in customer, so the button gets the own-activity label and
        // stays disabled.
        ActDetailActivity activity = openDetail("act1003");
        Button join = (Button) activity.findViewById(R.id.btn_join);
        TestServer.await(() -> "我发起的活动".equals(join.getText().toString()));
        assertFalse(join.isEnabled());
    }

    @Test
    public void theHeartCollectsAndUncollectsOnTheServer() {
        ApiServer server = TestServer.get();
        TestServer.login("13800000001");
        ActDetailActivity activity = openDetail("act1001");
        // The menu item exists only after the options menu is built; waiting until it is enabled
        // means the detail has loaded.
        TestServer.await(() -> activity.findViewById(R.id.menu_like) != null
                && activity.findViewById(R.id.menu_like).isEnabled());
        IntSupplier collects = () -> server.store().where("activityCollects",
                c -> "c1001".equals(str(c, "customerId")) && "act1001".equals(str(c, "activityId"))).size();

        TestServer.click(activity.findViewById(R.id.menu_like));
        // Waiting until the heart is enabled again lets the second tap land after the first
        // request has finished. The row count goes from 0 to 1 and back to 0.
        TestServer.await(() -> collects.getAsInt() == 1 && activity.findViewById(R.id.menu_like).isEnabled());
        TestServer.click(activity.findViewById(R.id.menu_like));
        TestServer.await(() -> collects.getAsInt() == 0 && activity.findViewById(R.id.menu_like).isEnabled());
    }

    @Test
    public void aCommentPostedFromTheDialogIsStoredAndListed() {
        ApiServer server = TestServer.get();
        TestServer.login("13800000001");
        ActDetailActivity activity = openDetail("act1001");
        View comment = activity.findViewById(R.id.btn_comment);
        // The comment button is enabled only once the detail has loaded.
        TestServer.await(comment::isEnabled);
        TestServer.click(comment);
        // The dialog is looked up by the tag the detail screen adds it under.
        CommentDialogFragment dialog = (CommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commentDialog");
        EditText edit = (EditText) dialog.getView().findViewById(R.id.edit_comment);
        // Sending with an empty field is refused with a toast, and nothing reaches the server.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("亲，请填写评论，最多200个字哦~", ShadowToast.getTextOfLatestToast());
        edit.setText("一起跑吧");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Exactly one stored comment with this text, this activity as target and c1001 as author.
        TestServer.await(() -> server.store().count("comments", c -> "一起跑吧".equals(str(c, "commentContent"))
                && "act1001".equals(str(c, "targetId")) && "c1001".equals(str(c, "commentCustomerId"))) == 1);

        CommentListFragment list = null;
        // The last CommentListFragment among the activity's fragments is kept; if none is found,
        // the next line throws NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentListFragment) list = (CommentListFragment) f;
        }
        RecyclerView recycler = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Comment> adapter = (BaseQuickAdapter<Comment>) recycler.getAdapter();
        // Two rows are the one comment already stored for act1001 plus the new one. The new one is
        // at position 0, so the list puts the newest comment first.
        TestServer.await(() -> adapter.getData().size() == 2);
        assertEquals("一起跑吧", adapter.getItem(0).getCommentContent());
    }

    @Test
    public void searchFindsAnActivityByKeyword() {
        TestServer.get();
        // The search screen needs no login.
        ActSearchActivity activity = Robolectric.buildActivity(ActSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_search)).setText("讲座");
        // The search menu item exists only after the options menu has been built.
        TestServer.await(() -> activity.findViewById(R.id.menu_search) != null);
        TestServer.click(activity.findViewById(R.id.menu_search));
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ActInfo> adapter = (BaseQuickAdapter<ActInfo>)
                ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        TestServer.await(() -> !adapter.getData().isEmpty());
        // Only one seeded activity matches the keyword.
        assertEquals(Arrays.asList("人工智能前沿讲座"), titles(adapter));
    }

    @Test
    public void listShowsAllActivitiesAndTheSpinnersFilterThem() {
        TestServer.get();
        ActListActivity activity = Robolectric.buildActivity(ActListActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ActInfo> adapter = (BaseQuickAdapter<ActInfo>)
                ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        // All five seeded activities are listed with no filter set.
        TestServer.await(() -> adapter.getData().size() == 5);

        Spinner type = (Spinner) activity.findViewById(R.id.spinner_type);
        // Seven entries in the type spinner: 全部 followed by the types the server returns.
        TestServer.await(() -> type.getCount() == 7);
        type.setSelection(3); // 学术讲座, after 全部 and the server's first two types
        TestServer.await(() -> adapter.getData().size() == 1);
        assertEquals(Arrays.asList("人工智能前沿讲座"), titles(adapter));

        type.setSelection(0);
        ((Spinner) activity.findViewById(R.id.spinner_time)).setSelection(3); // 本周: starting within 7 days
        // With the type back on 全部 and the time spinner on 本周, three of the five seeded activities
        // remain; set equality ignores their order.
        TestServer.await(() -> adapter.getData().size() == 3);
        assertEquals(new HashSet<>(Arrays.asList("校园马拉松", "人工智能前沿讲座", "清华社团招新日")), new HashSet<>(titles(adapter)));
    }

    @Test
    public void buyersListsWhoSignedUp() {
        TestServer.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActBuyerActivity.class);
        // The buyers screen reads the activity id from the literal "actId" extra.
        intent.putExtra("actId", "act1001");
        ActBuyerActivity activity = Robolectric.buildActivity(ActBuyerActivity.class, intent).setup().get();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Customer> adapter = (BaseQuickAdapter<Customer>)
                ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        TestServer.await(() -> !adapter.getData().isEmpty());
        // Only one customer has an order for act1001.
        assertEquals(1, adapter.getData().size());
        assertEquals("小红", adapter.getItem(0).getNickName());
    }

    /** Picks an item of the latest (support) dialog's list and confirms it. */
    public static void pickInLatestDialog(int item) {
        // Casts to the support AlertDialog, so the latest dialog must be one; a framework dialog
        // throws ClassCastException. performItemClick with a null view selects the row at that
        // position, and the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Moves the latest time picker (month, day, hour, minute wheels) an hour on, or a day at 23 h, and confirms it. */
    public static void pickLaterTime() {
        // The time picker is a framework AlertDialog whose custom view holds the wheels in one
        // group. Index 1 is the day and index 2 the hour. For example, an hour of 14 becomes 15,
        // while an hour of 23 leaves the hour alone and moves the day on by one.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        NumberPicker day = (NumberPicker) wheels.getChildAt(1);
        NumberPicker hour = (NumberPicker) wheels.getChildAt(2);
        if (hour.getValue() < 23) hour.setValue(hour.getValue() + 1);
        else day.setValue(day.getValue() + 1);
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The publish screen with all but its content filled in as a user does: 运动健身, 20 people, 本校. */
    private static ActPublishActivity filledPublishScreen(String title) throws Exception {
        // Publishing needs a logged-in customer, so the helper logs in before building the screen.
        TestServer.login("13800000001");
        ActPublishActivity activity = Robolectric.buildActivity(ActPublishActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Cover: the camera, then the crop screen writing its output file.
        TestServer.click(activity.findViewById(R.id.btn_cover_camera));
        // The first started intent is the camera. Its result makes the screen start the crop
        // screen, which is taken as the next started intent.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        // The crop output file must exist before the crop result arrives; its three bytes are
        // arbitrary.
        Files.write(ImageUtils.getCropImageFile().toPath(), new byte[]{1, 2, 3});
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);

        ((EditText) activity.findViewById(R.id.edit_title)).setText(title);
        TestServer.click(activity.findViewById(R.id.btn_type));
        // The type list is filled from the server, so the dialog and its list view must be present
        // before an item is picked.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        pickInLatestDialog(0); // 运动健身
        TestServer.click(activity.findViewById(R.id.btn_person_number));
        pickInLatestDialog(1); // 20
        TestServer.click(activity.findViewById(R.id.btn_time));
        // The single btn_time tap is followed by two pickers, confirmed in turn, each moved later
        // than the time it showed.
        pickLaterTime();
        pickLaterTime();
        TestServer.click(activity.findViewById(R.id.btn_school));
        // The school choice is a framework AlertDialog; confirming it without a pick keeps 本校.
        TestServer.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // 本校
        ((EditText) activity.findViewById(R.id.edit_address)).setText("东区篮球场");
        return activity;
    }

    @Test
    public void publishingSendsTheFormAndTheServerHoldsTheActivity() throws Exception {
        ApiServer server = TestServer.get();
        ActPublishActivity activity = filledPublishScreen("周末篮球赛");
        ShadowActivity shadow = shadowOf(activity);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("三对三，欢迎报名");

        TestServer.click(activity.findViewById(R.id.btn_publish));
        // The screen finishes once publishing succeeds, and it must report RESULT_OK to the screen
        // that started it.
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<JsonObject> created = server.store().where("activities", a -> "周末篮球赛".equals(str(a, "title")));
        assertEquals(1, created.size());
        JsonObject act = created.get(0);
        assertEquals("c1001", str(act, "customerId"));
        assertEquals("东区篮球场", str(act, "address"));
        // at1 is the type picked at index 0 in filledPublishScreen.
        assertEquals("at1", str(obj(act, "activityType"), "activityTypeId"));
        // 本校 resolves to the poster's own university, u1001.
        assertEquals("u1001", str(act, "universityId"));
        // The quantity 20 comes from pickInLatestDialog(1) in the number dialog.
        assertEquals(20, num(arr(act, "activityCostList").get(0).getAsJsonObject(), "quantity"));
        // The cover was uploaded: one upload key ends with the pictureUrl the activity stores.
        assertTrue(server.getUploads().keySet().stream().anyMatch(k -> k.endsWith(str(act, "pictureUrl"))));
    }

    @Test
    public void textBetweenTwoContentImagesIsSentWithoutTheInsertedLineBreak() throws Exception {
        ApiServer server = TestServer.get();
        ActPublishActivity activity = filledPublishScreen("图文活动");
        ShadowActivity shadow = shadowOf(activity);

        // Text, a photo, text, a photo: as typed with the cursor at the end.
        EditText content = (EditText) activity.findViewById(R.id.edit_content);
        content.setText("三对三");
        // Each pass puts the cursor at the end, takes a photo and appends the next text. This
        // builds 三对三, a photo, 欢迎报名, a photo, then an empty text.
        for (String text : new String[]{"欢迎报名", ""}) {
            content.setSelection(content.length());
            TestServer.click(activity.findViewById(R.id.btn_content_camera));
            Intent camera = shadow.getNextStartedActivity();
            // The capture file must be written before the camera result arrives, so the screen has
            // an image to insert.
            Files.write(ImageUtils.getCaptureImageFile().toPath(), new byte[]{1, 2, 3});
            shadow.receiveResult(camera, Activity.RESULT_OK, null);
            content.append(text);
        }

        TestServer.click(activity.findViewById(R.id.btn_publish));
        TestServer.await(activity::isFinishing);
        JsonObject act = server.store().where("activities", a -> "图文活动".equals(str(a, "title"))).get(0);
        // The content is sent as four entries alternating text and photos. The text at index 2
        // must be exactly as typed, without the line break the editor inserts after the photo.
        assertEquals(4, arr(act, "content").size());
        assertEquals("欢迎报名", arr(act, "content").get(2).getAsString());
    }

    @Test
    public void leavingTheDetailBeforeItsBuyersAnswerDoesNotCrash() {
        // The buyers reply is held while the block runs, so the detail screen is destroyed before
        // that reply arrives.
        TestServer.holding("activity/buyers", () -> {
            ActInfo actInfo = new ActInfo();
            actInfo.setId("act1001");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActDetailActivity.class);
            intent.putExtra(ActDetailActivity.EXTRA_ACT_INFO, actInfo);
            ActivityController<ActDetailActivity> detail = Robolectric.buildActivity(ActDetailActivity.class, intent).setup();
            TestServer.textsOnceShown(detail.get().findViewById(R.id.layout_root), "校园马拉松");
            detail.pause().stop().destroy();
        });
        // settle then lets the pending work run against the destroyed screen; the test passes if
        // nothing throws.
        TestServer.settle();
    }
}
