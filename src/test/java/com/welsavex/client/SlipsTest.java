/*
 * Regression tests for publishing, sign-up orders, comments and replies, live posts, joining an
 * association, discovery banners and QR check-in. Each test drives real screens under Robolectric
 * against the test server and checks the records that end up in its store. type and selectTab run
 * the main looper after input so listeners act before the next step. publish fills the publish
 * form in a fixed order, and PicturesAndQrTest calls it too. send fires a comment dialog's send
 * action, and scan builds a camera preview frame from a QR code and feeds it to the capture
 * fragment.
 */
package com.welsavex.client;

import static com.welsavex.TestServer.start;
import static apiserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.act.ActScreensTest;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.act.ActPublishActivity;
import com.welsavex.client.act.manage.MyTicketActivity;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.common.scanqr.ScanQRCodeActivity;
import com.welsavex.client.find.discovery.DiscoveryDetailActivity;
import com.welsavex.client.main.MainActivity;
import com.welsavex.client.social.association.actlive.ActLiveDetailActivity;
import com.welsavex.client.social.association.actlive.ActLivePublishActivity;
import com.welsavex.client.social.association.create.JoinAssociationActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.util.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.function.IntSupplier;

/**
 * Slips that gave a wrong result on good input.
 */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Every test starts logged in as the first seeded user; tests that need another user log
        // in again.
        TestServer.login("13800000001");
    }

    private static void type(EditText edit, String text) {
        edit.setText(text);
        // Idles the main looper so text watchers and posted work run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(index).select();
        // The looper is idled so the selected tab's fragment is attached before callers look it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the publish form as a user does (cover by camera and crop, each picker, a content picture by camera if given) and publishes. */
    public static void publish(ActPublishActivity publish, String title, byte[] contentPicture) throws Exception {
        // The order of steps matters: each receiveResult answers the activity that was started
        // most recently.
        ShadowActivity shadow = shadowOf(publish);
        TestServer.click(publish.findViewById(R.id.btn_cover_camera));
        // Answers the camera; the crop screen it starts is answered two steps later.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        // The crop output file must exist before the crop result is delivered, because the form
        // reads the cover from it.
        Files.write(ImageUtils.getCropImageFile().toPath(), new byte[]{1, 2, 3});
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        type((EditText) publish.findViewById(R.id.edit_title), title);
        TestServer.click(publish.findViewById(R.id.btn_type));
        // The type dialog is waited for until it is an AlertDialog with a list, before item 1 is
        // picked.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ActScreensTest.pickInLatestDialog(1);
        TestServer.click(publish.findViewById(R.id.btn_person_number));
        ActScreensTest.pickInLatestDialog(1);
        TestServer.click(publish.findViewById(R.id.btn_time));
        ActScreensTest.pickLaterTime();
        ActScreensTest.pickLaterTime();
        TestServer.click(publish.findViewById(R.id.btn_school));
        // The school dialog is a framework AlertDialog, not the support one; its positive button
        // accepts the preselected school.
        TestServer.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        type((EditText) publish.findViewById(R.id.edit_content), "欢迎参加");
        // A null picture skips the content camera step.
        if (contentPicture != null) {
            TestServer.click(publish.findViewById(R.id.btn_content_camera));
            // The capture file is written before the camera result is delivered, because the
            // result handler reads it.
            Files.write(ImageUtils.getCaptureImageFile().toPath(), contentPicture);
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        }
        type((EditText) publish.findViewById(R.id.edit_address), "东区操场");
        TestServer.click(publish.findViewById(R.id.btn_publish));
        // Finishing is the sign that the server accepted the activity.
        TestServer.await(publish::isFinishing);
    }

    @Test
    public void theSnackbarsShowOpensTheActivityJustPublished() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // Publishes twice, so the second pass checks that the snackbar opens the newer activity,
        // not the first one.
        for (String title : new String[]{"周末篮球赛", "读书分享会"}) {
            TestServer.click(main.findViewById(R.id.btn_publish));
            ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
            ActPublishActivity publish = start(ActPublishActivity.class, ask.intent);
            publish(publish, title, null);
            // Forwards the publish screen's own result code and intent to the main screen, which
            // shows the snackbar when it handles this result.
            shadowOf(main).receiveResult(ask.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());

            // Idles so the snackbar is shown before its action is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            TestServer.click(main.findViewById(android.support.design.R.id.snackbar_action));
            ActDetailActivity detail = start(ActDetailActivity.class, shadowOf(main).getNextStartedActivity());
            TestServer.textsOnceShown(detail.findViewById(R.id.layout_root), title);
            // The detail must carry the id stored for this title.
            assertEquals(str(server.store().find("activities", "title", title), "id"),
                    ((ActInfo) detail.getIntent().getSerializableExtra("actInfo")).getId());
        }
    }

    @Test
    public void signingUpPutsTheLoggedInUsersNameAndMobileIntoTheOrder() {
        // Columns are login, activity id, customer id and expected name.
        String[][] cases = {{"13800000001", "act1001", "c1001", "小明"}, {"13800000002", "act1002", "c1002", "小红"}};
        for (String[] c : cases) {
            TestServer.login(c[0]);
            ActInfo act = new ActInfo();
            act.setId(c[1]);
            ActDetailActivity detail = start(ActDetailActivity.class, new Intent().putExtra("actInfo", act));
            View join = detail.findViewById(R.id.btn_join);
            TestServer.await(join::isEnabled);
            TestServer.click(join);
            // Waits until exactly one order exists for that customer and activity.
            TestServer.await(() -> server.store().count("orders", o -> c[2].equals(str(o, "customerId")) && c[1].equals(str(o, "activityId"))) == 1);
            JsonObject order = server.store().where("orders", o -> c[2].equals(str(o, "customerId")) && c[1].equals(str(o, "activityId"))).get(0);
            // Name and mobile are joined so that one assertion reports both.
            assertEquals(c[3] + " " + c[0], str(order, "name") + " " + str(order, "mobile"));
        }
    }

    /** The site's comments reload after a comment; a reply stores the target customer the app sends. */
    @Test
    public void aCommentOnAnActivitySiteShowsAtOnceAndKeepsTheSentTargetCustomer() {
        ActLiveDetailActivity live = start(ActLiveDetailActivity.class, new Intent().putExtra("act_live_id", "site1001"));
        View root = live.findViewById(R.id.ll_comment_block).getRootView();
        TestServer.textsOnceShown(root, "风景太美了，下次还想去");
        for (String text : new String[]{"红叶真好看", "明年还去"}) {
            TestServer.click(live.findViewById(R.id.tv_act_live_comment));
            // A plain comment uses the dialog tagged commentDialog; replies use other tags below.
            send((CommentDialogFragment) live.getSupportFragmentManager().findFragmentByTag("commentDialog"), text);
            TestServer.textsOnceShown(root, text);
            // Each comment stores c1003 as the target customer.
            assertEquals("c1003", str(server.store().find("comments", "commentContent", text), "targetCustomerId"));
        }
        // A reply to 小明's comment cm1005 sends the site's owner, not the comment's author.
        RecyclerView comments = (RecyclerView) live.findViewById(R.id.rv_comment_list);
        // The last row holding the comment is kept; if none matched, row stays null.
        View row = null;
        for (int i = 0; i < comments.getChildCount(); i++) {
            if (TestServer.texts(comments.getChildAt(i)).contains("风景太美了，下次还想去")) row = comments.getChildAt(i);
        }
        TestServer.click(row.findViewById(R.id.iv_reply_comment));
        // Replying to a comment uses the dialog tagged reply_commentDialog.
        send((CommentDialogFragment) live.getSupportFragmentManager().findFragmentByTag("reply_commentDialog"), "一起去");
        TestServer.await(() -> server.store().find("comments", "commentContent", "一起去") != null);
        JsonObject reply = server.store().find("comments", "commentContent", "一起去");
        // Checks target id and target customer together in one string.
        assertEquals("cm1005 c1003", str(reply, "targetId") + " " + str(reply, "targetCustomerId"));
        // Replies show under their comment at once: that one, and one to 校园活动君's reply cm1006.
        TestServer.textsOnceShown(comments, "一起去");
        for (View text : comments.getTouchables()) {
            // Clicking the reply text opens the dialog tagged reply_re_commentDialog.
            if (text instanceof TextView && "下次一起去爬山".equals(((TextView) text).getText().toString())) TestServer.click(text);
        }
        send((CommentDialogFragment) live.getSupportFragmentManager().findFragmentByTag("reply_re_commentDialog"), "我也去");
        TestServer.textsOnceShown(comments, "我也去");
        assertEquals("cm1006", str(server.store().find("comments", "commentContent", "我也去"), "targetId"));
    }

    private static void send(CommentDialogFragment dialog, String text) {
        // Idles first so the dialog fragment's view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = (EditText) dialog.getView().findViewById(R.id.edit_comment);
        edit.setText(text);
        // The IME send action triggers sending, as the keyboard's send key does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void aRefusedLivePostKeepsTheScreenAndWhatWasTyped() throws Exception {
        TestServer.login("13800000003");
        // The record is kept so the same object can be removed by identity and added back later.
        JsonObject stored = server.store().find("activities", "id", "act1005");
        // ActTagListFragment puts the tapped one of the user's published activities.
        ActInfo act = null;
        // Fetches the first page of ten published activities through the API; act stays null if
        // act1005 is not among them.
        for (ActInfo a : ServiceFactory.create(ActApi.class).getPublishedActs(null, 0, 10).execute().body().getData().getDataList()) {
            if ("act1005".equals(a.getId())) act = a;
        }
        ActLivePublishActivity publish = start(ActLivePublishActivity.class, new Intent().putExtra("act_info", act));
        EditText comment = (EditText) publish.findViewById(R.id.edit_comment);
        // append keeps the text the screen filled in: the assertions below expect the result to
        // start with #香山秋游#.
        comment.append("山顶合影");
        shadowOf(Looper.getMainLooper()).idle();
        View send = shadowOf(publish).getOptionsMenu().findItem(R.id.menu_association_publish).getActionView().findViewById(R.id.tv_publish);

        // The activity is gone meanwhile: the server refuses and the screen keeps the text.
        server.store().remove("activities", a -> a == stored);
        TestServer.click(send);
        TestServer.await(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        assertEquals("#香山秋游#山顶合影", comment.getText().toString());

        // Once the record is back, the same send succeeds and the post is stored under act1005.
        server.store().add("activities", stored);
        TestServer.click(send);
        TestServer.await(publish::isFinishing);
        assertEquals("act1005", str(server.store().find("activitySites", "content", "#香山秋游#山顶合影"), "activityId"));
    }

    @Test
    public void anUnknownNumberAfterAFoundOneJoinsNoAssociation() {
        TestServer.login("13800000003");
        JoinAssociationActivity join = start(JoinAssociationActivity.class, new Intent());
        EditText number = (EditText) join.findViewById(R.id.et_association_no);
        TextView name = (TextView) join.findViewById(R.id.tv_association_name);
        type(number, "10002");
        TestServer.await(() -> "北大篮球社".equals(name.getText().toString()));
        // An unknown number replaces one that was found; the join below must not use the
        // association found earlier.
        type(number, "99999");
        TestServer.await(() -> "社团不存在".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.click(join.findViewById(R.id.btn_join_association));
        assertEquals("未找到对应的社团", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Counts afresh on each call, so it is reused after the second join.
        IntSupplier applies = () -> (int) server.store().count("associationApplies",
                a -> "c1003".equals(str(a, "applyCustomerId")) && "asso1002".equals(str(a, "associationId")));
        assertEquals(0, applies.getAsInt());

        // The good number is typed again, and this time the join creates exactly one application.
        type(number, "10002");
        TestServer.await(() -> "北大篮球社".equals(name.getText().toString()));
        TestServer.click(join.findViewById(R.id.btn_join_association));
        TestServer.await(() -> applies.getAsInt() == 1);
    }

    @Test
    public void aDiscoveryBannerOpensADetailFilledFromTheServer() {
        // The second "002" advert is made a discovery too: 小明's, which has no picture.
        JsonObject ad = server.store().find("adverts", "id", "ad4");
        // The store is changed before the main screen starts, so the banner loads the changed
        // advert.
        ad.addProperty("advertType", "DISCOVERY");
        ad.addProperty("refId", "d1002");
        MainActivity main = start(MainActivity.class, new Intent());
        selectTab(main, 1);
        View find = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        ViewGroup pages = (ViewGroup) ((ViewGroup) find.findViewById(R.id.banner)).getChildAt(0);
        TestServer.await(() -> pages.getChildCount() == 2);
        // Columns are discovery text, publisher name, expected picture count, expected target
        // customer and the comment to send.
        String[][] cases = {{"【通知】本周五晚七点大礼堂举办迎新晚会，欢迎参加！", "校园活动君", "1", "c1003", "几点开始？"},
                {"周末有一起去打篮球的吗？", "小明", "0", "c1001", "我也去"}};
        // The first case clicks page 0 and the second page 1.
        int page = 0;
        for (String[] c : cases) {
            TestServer.click(pages.getChildAt(page++));
            DiscoveryDetailActivity detail = start(DiscoveryDetailActivity.class, shadowOf(main).getNextStartedActivity());
            View scroll = detail.findViewById(R.id.scroll_view);
            // textsOnceShown returns the shown texts, which must include the publisher's name.
            assertTrue(TestServer.textsOnceShown(scroll, c[0]).contains(c[1]));
            ViewGroup grid = (ViewGroup) detail.findViewById(R.id.image_grid);
            // The grid holds one view per picture: 1 for the first case and 0 for the second.
            TestServer.await(() -> grid.getChildCount() == Integer.parseInt(c[2]));
            // A comment names the publisher that the server sent, and the comment list shows it.
            TestServer.click(detail.findViewById(R.id.btn_comment));
            send((CommentDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("commentDialogFragment"), c[4]);
            TestServer.textsOnceShown(detail.findViewById(R.id.comment_layout), c[4]);
            // The comment's target customer is the publisher id that the server sent.
            assertEquals(c[3], str(server.store().find("comments", "commentContent", c[4]), "targetCustomerId"));
        }
    }

    /** Shows the QR code of text to the scan screen's camera, which reads it and routes it. */
    private static ScanQRCodeActivity scan(String text) throws Exception {
        ScanQRCodeActivity screen = start(ScanQRCodeActivity.class, new Intent());
        // The capture fragment is the one in the QR container.
        CaptureFragment capture = (CaptureFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_qr_container);
        SurfaceView surface = findSurface(capture.getView());
        // Calls surfaceCreated on each registered callback, because the fake surface holder does
        // not fire it by itself.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = Camera.open();
        // The code is drawn at the camera's preview size, so each frame pixel maps to one matrix
        // cell.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // Sized as width times height luminance bytes plus half that for chroma; for a 640 by 480
        // preview this is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Fills only the luminance plane: a dark module becomes 0 and a light one 255, while
            // the chroma bytes stay zero.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // Hands the frame straight to the fragment's preview callback, which decodes it and routes
        // the text.
        capture.onPreviewFrame(frame, camera);
        camera.release();
        return screen;
    }

    private static SurfaceView findSurface(View view) {
        // Depth-first search that returns the first SurfaceView found, or null if there is none.
        if (view instanceof SurfaceView) return (SurfaceView) view;
        // The instanceof check in the loop condition lets leaf views end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView found = findSurface(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Only the host is matched: the check-in goes to the stand-in, nothing opens that address. */
    @Test
    public void aCheckInCodeOnTheAllowedHostAndPortChecksTheUserIn() throws Exception {
        // The same object is read again after the scans, so it shows whether check-in changed it.
        JsonObject order = server.store().find("orders", "orderId", "o1002");
        // The wrong port must be rejected with a toast and no check-in time.
        scan("http://192.168.1.51:9090/checkIn?id=act1005");
        TestServer.await(() -> "无法识别当前二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(str(order, "checkInTime"));

        // The allowed host and port open the ticket screen for act1005 and record the check-in.
        ScanQRCodeActivity screen = scan("http://192.168.1.51:8080/checkIn?id=act1005");
        TestServer.await(screen::isFinishing);
        Intent ticket = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("act1005", ticket.getStringExtra("act_id"));
        assertTrue(str(order, "checkInTime") != null);
    }

    @Test
    public void aCheckInLinkWithAnotherParameterChecksTheUserInToItsActivity() throws Exception {
        JsonObject order = server.store().find("orders", "orderId", "o1002");
        // An extra query parameter after the id must not stop the check-in.
        ScanQRCodeActivity screen = scan("http://192.168.1.51:8080/checkIn?id=act1005&from=share");
        TestServer.await(screen::isFinishing);
        assertEquals("act1005", shadowOf(screen).getNextStartedActivity().getStringExtra("act_id"));
        assertTrue(str(order, "checkInTime") != null);
    }
}
