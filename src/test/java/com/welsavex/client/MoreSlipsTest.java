/*
 * Runs several app screens against the seeded API server and checks what they show, copy, start or
 * store there. Each test gets a reset server in setUp, logs in through TestServer where the screen
 * needs a user, starts activities through TestServer.start and runs the main looper with
 * TestServer.await until the server's answers have arrived. The private helpers drive shared
 * steps: copiedLink goes through the share dialog to the clipboard, publishJob fills and sends the
 * part-time form and hands its result back to the list, and pickFromAlbum answers the album picker
 * with files written to the cache folder. The expected ids, titles and counts come from the
 * server's seed data.
 */
package com.welsavex.client;

import static com.welsavex.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.Store;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.find.FindScreensTest;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.activity.SettingActivity;
import com.welsavex.client.activity.WalletExCashActivity;
import com.welsavex.client.find.discovery.TopicDetailActivity;
import com.welsavex.client.find.information.InformationDetailActivity;
import com.welsavex.client.find.parttime.PartTimeListActivity;
import com.welsavex.client.find.parttime.PartTimePublishActivity;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.api.InformationService;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.Information;
import com.welsavex.server.domain.ParttimeJob;
import com.welsavex.util.VersionUtils;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Share links, the part-time list after a publish, album pictures in a topic post, the topic
 * screen's layout, the withdrawal's scale, the update check and the downloaded update.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSlipsTest {
    /**
     * Ends in a slash, and the page names in the expected links start without one, so each
     * expected link has exactly one slash between the address and the page.
     */
    private static final String WEB = "https://m.app.example/";

    /**
     * Changes a test makes to the store, such as a new app version or a changed scale, are dropped
     * by the next setUp's TestServer.get.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Must run before any screen starts: it points the app's URL properties at the server,
        // puts the seed data back and clears the stored login.
        server = TestServer.get();
    }

    /**
     * The activity's content view, for screens whose layout has no root id of its own.
     */
    private static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Picks the menu item, then 复制链接 in the share dialog, and reads the link it copied. */
    private static String copiedLink(FragmentActivity activity, int menuId) {
        // The loop in await runs the main looper until the fragment manager holds the dialog
        // tagged share, so the next line never finds null.
        shadowOf(activity).clickMenuItem(menuId);
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
        // TestServer.click also idles the main looper, so the copy has run before the clipboard is
        // read.
        TestServer.click(share.getView().findViewById(R.id.btn_share_link));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was copied, getPrimaryClip gives
        // null and the test fails here.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void shareLinksPutOneSlashBetweenTheWebAddressAndThePage() throws Exception {
        ActInfo actInfo = new ActInfo();
        actInfo.setId("act1001");
        // Only the id is passed; the screen loads the rest, and the wait on 校园马拉松 makes sure the
        // act is loaded before the share reads it.
        ActDetailActivity act = start(ActDetailActivity.class, new Intent().putExtra(ActDetailActivity.EXTRA_ACT_INFO, actInfo));
        TestServer.textsOnceShown(act.findViewById(R.id.layout_root), "校园马拉松");
        shadowOf(act).clickMenuItem(R.id.menu_share);
        // This screen starts a chooser instead of the share dialog; the send intent is the
        // chooser's EXTRA_INTENT.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text ends with a line break and the link, e.g. WEB followed by
        // activity-detail.html?id=act1001.
        assertTrue(text, text.endsWith("\n" + WEB + "activity-detail.html?id=act1001"));

        // Takes the first association that the search for 摄影 returns, so the detail screen gets a
        // whole object from the server.
        Association association = ServiceFactory.create(AssociationApi.class).searchAssociation("摄影", null).execute().body().getData().get(0);
        AssociationDetailActivity detail = start(AssociationDetailActivity.class, new Intent().putExtra("association", association));
        TestServer.textsOnceShown(root(detail), association.getName());
        assertEquals(WEB + "association-detail.html?id=" + association.getAssociationId(), copiedLink(detail, R.id.menu_share));
        // The unselected tab titles are grey on the white tab bar.
        assertEquals(ContextCompat.getColor(detail, R.color.text_gray),
                ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabTextColors().getDefaultColor());

        // The first item of page 0 (size 20) is inf1001, which the expected link below names.
        Information information = ServiceFactory.create(InformationService.class).getInformationList(0, 20).execute().body().getData().getDataList().get(0);
        InformationDetailActivity info = start(InformationDetailActivity.class, new Intent().putExtra("information", information));
        assertEquals(WEB + "information-detail.html?id=inf1001", copiedLink(info, R.id.menu_share));

        TopicDetailActivity topic = start(TopicDetailActivity.class, new Intent().putExtra("topic_id", "tp1002"));
        TestServer.textsOnceShown(root(topic), "晒晒我的校园");
        // The topic screen's share item has its own menu id, menu_topic_share.
        assertEquals(WEB + "topic-detail.html?id=tp1002", copiedLink(topic, R.id.menu_topic_share));
    }

    @Test
    public void jobsPublishedFromThePartTimeListShowInIt() {
        // Logs in before the list starts, so the list and the publish form run as this seed user.
        TestServer.login("13800000001");
        PartTimeListActivity list = start(PartTimeListActivity.class, new Intent());
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ParttimeJob> adapter = (BaseQuickAdapter<ParttimeJob>) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        // The seed data holds two jobs; waiting for both makes the later counts start from 2.
        TestServer.await(() -> adapter.getData().size() == 2);

        publishJob(list, "周末图书馆整理员");
        // Both title and count are checked: the title shows the list reloaded after the publish,
        // and 3 shows the new job is there once, not twice.
        TestServer.await(() -> titles(adapter).contains("周末图书馆整理员") && adapter.getData().size() == 3);
        publishJob(list, "食堂窗口收银员");
        // A second publish shows the list keeps refreshing after the first; 2 seed jobs plus 2 new
        // ones give 4.
        TestServer.await(() -> titles(adapter).contains("食堂窗口收银员") && adapter.getData().size() == 4);
    }

    private static List<String> titles(BaseQuickAdapter<ParttimeJob> adapter) {
        List<String> titles = new ArrayList<>();
        for (ParttimeJob job : adapter.getData()) titles.add(job.getTitle());
        return titles;
    }

    /** 发布 from the list's menu, the form filled for 北京市, and its answer handed back to the list. */
    private static void publishJob(PartTimeListActivity list, String title) {
        shadowOf(list).clickMenuItem(R.id.menu_publish);
        // The form is started for a result; the record keeps its intent so that receiveResult can
        // answer it.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Robolectric does not start the form itself, so it is built from the intent the list put
        // together.
        PartTimePublishActivity publish = Robolectric.buildActivity(PartTimePublishActivity.class, started.intent).setup().get();
        ((EditText) publish.findViewById(R.id.edit_title)).setText(title);
        TestServer.click(publish.findViewById(R.id.btn_type));
        // The type chooser is an AlertDialog that may appear only after a looper turn, so
        // choose(0) waits for it.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        FindScreensTest.choose(0);
        ((EditText) publish.findViewById(R.id.edit_price)).setText("100");
        TestServer.click(publish.findViewById(R.id.btn_time));
        FindScreensTest.pickTime(false);
        FindScreensTest.pickTime(true);
        TestServer.click(publish.findViewById(R.id.btn_method));
        FindScreensTest.choose(0);
        ((EditText) publish.findViewById(R.id.edit_content)).setText("包午餐");
        TestServer.click(publish.findViewById(R.id.text_city));
        FindScreensTest.choose(0);
        ((EditText) publish.findViewById(R.id.edit_address)).setText("北京大学");
        TestServer.click(publish.findViewById(R.id.btn_publish));
        // The form finishes once the server has accepted the job.
        TestServer.await(publish::isFinishing);
        // Hands the form's result code and data back to the list, as Android would on return.
        shadowOf(list).receiveResult(started.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
    }

    @Test
    public void albumPicturesGoIntoATopicPostFromTheBarUnderTheFeed() throws Exception {
        // Logs in as the second seed user, since the post is sent as a logged-in user.
        TestServer.login("13800000002");
        TopicDetailActivity detail = start(TopicDetailActivity.class, new Intent().putExtra("topic_id", "tp1001"));
        TestServer.textsOnceShown(root(detail), "图书馆占座大作战");
        // The avatars' cover leaves the tabs, the feed and the 参与话题 bar on the screen.
        View bar = detail.findViewById(R.id.fl_comment);
        // The tab pager has a height, so the avatars do not push it off the screen.
        assertTrue(detail.findViewById(R.id.vp_topic_detail).getHeight() > 0);
        // The bar's bottom equals its parent's height, so it sits at the bottom edge.
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        assertTrue(bar.getHeight() > 0);

        // The click idles the looper, so the dialog fragment tagged discoverPublish is already
        // added and its view exists.
        TestServer.click(bar);
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("discoverPublish")).getView();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("靠窗的位子");
        // Two picks of one and two pictures: the layout adds each pick to the earlier ones, 1 + 2
        // = 3.
        pickFromAlbum(detail, dialog, "a.jpg");
        pickFromAlbum(detail, dialog, "b.jpg", "c.jpg");
        assertEquals(3, ((ViewGroup) dialog.findViewById(R.id.layout_images)).getChildCount());
        TestServer.click(dialog.findViewById(R.id.btn_send));
        // The send goes to the server on OkHttp's threads, so the test waits until the store holds
        // a post with this content.
        TestServer.await(() -> server.store().find("discoveries", "content", "靠窗的位子") != null);
        JsonObject post = server.store().find("discoveries", "content", "靠窗的位子");
        assertEquals("tp1001", Store.str(post, "topicId"));
        // All three pictures reached the server with the post.
        assertEquals(3, Store.arr(post, "pictureList").size());

        // The next post starts without the last one's pictures and sends only its own.
        TestServer.await(() -> detail.getSupportFragmentManager().findFragmentByTag("discoverPublish") == null);
        // Clicked again only after the first dialog has gone, so a new dialog is opened.
        TestServer.click(bar);
        View next = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("discoverPublish")).getView();
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.layout_images)).getChildCount());
        ((EditText) next.findViewById(R.id.edit_comment)).setText("下午人少些");
        pickFromAlbum(detail, next, "d.jpg");
        TestServer.click(next.findViewById(R.id.btn_send));
        TestServer.await(() -> server.store().find("discoveries", "content", "下午人少些") != null);
        // The second post has only d.jpg, none of the first post's three pictures.
        assertEquals(1, Store.arr(server.store().find("discoveries", "content", "下午人少些"), "pictureList").size());
    }

    @Test
    public void aTopicPostTakesNoMoreThanFourPictures() throws Exception {
        TestServer.login("13800000002");
        TopicDetailActivity detail = start(TopicDetailActivity.class, new Intent().putExtra("topic_id", "tp1001"));
        TestServer.textsOnceShown(root(detail), "图书馆占座大作战");
        TestServer.click(detail.findViewById(R.id.fl_comment));
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("discoverPublish")).getView();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("四张就够了");
        // Three pictures, then three more: the layout keeps 4, so two of the second pick are
        // dropped.
        pickFromAlbum(detail, dialog, "a.jpg", "b.jpg", "c.jpg");
        pickFromAlbum(detail, dialog, "d.jpg", "e.jpg", "f.jpg");
        assertEquals(4, ((ViewGroup) dialog.findViewById(R.id.layout_images)).getChildCount());
        TestServer.click(dialog.findViewById(R.id.btn_send));
        TestServer.await(() -> server.store().find("discoveries", "content", "四张就够了") != null);
        // The server gets the same 4 that the dialog shows.
        assertEquals(4, Store.arr(server.store().find("discoveries", "content", "四张就够了"), "pictureList").size());
    }

    /** 相册 in the post dialog, answered by the picker with the named pictures. */
    private static void pickFromAlbum(Activity activity, View dialog, String... names) throws Exception {
        // The album button starts the picker for a result, which the next line takes from the
        // activity.
        TestServer.click(dialog.findViewById(R.id.btn_album));
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // The first file creates the ClipData, the others are added as items, so several pictures
        // arrive as a clip like a multiple selection.
        ClipData clip = null;
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            // Each file gets three bytes so that it exists and can be read for the upload.
            Files.write(file.toPath(), new byte[] {1, 2, 3});
            if (clip == null) clip = ClipData.newRawUri(null, Uri.fromFile(file));
            else clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // RESULT_OK with the clip, as the picker would answer.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, picked);
    }

    @Test
    public void withdrawalShowsTheAmountReceivedAtTheServersScale() {
        // Sets the first deposit scale row to 0.8; the next test's setUp puts the seed value back.
        server.store().table("depositScales").get(0).addProperty("scale", 0.8);
        TestServer.login("13800000001");
        WalletExCashActivity cash = start(WalletExCashActivity.class, new Intent().putExtra("balance", 25000L));
        TextView actual = (TextView) cash.findViewById(R.id.actual_money);
        // The label reads 0.0元 while the amount is empty; waiting for it also lets the screen's
        // first loads arrive.
        TestServer.await(() -> "实际到账金额：0.0元".equals(actual.getText().toString()));

        ((EditText) cash.findViewById(R.id.excash_money)).setText("120");
        // The label is recomputed as the text changes, without a server call: 120 × 0.8 = 96.0.
        assertEquals("实际到账金额：96.0元", actual.getText().toString());
        TestServer.click(cash.findViewById(R.id.submit));
        // The confirmation dialog shows the same received amount, 96.0, with the ¥ sign.
        assertEquals("¥96.0元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_money)).getText().toString());
    }

    @Test
    public void updateCheckAnswersOnceAndTheDownloadedUpdateIsInstalledAndFoundAgain() throws Exception {
        // The version check runs without a login.
        SettingActivity setting = start(SettingActivity.class, new Intent());
        View check = setting.findViewById(R.id.setting_check_version);
        TestServer.click(check);
        // Waits until VersionUtils holds no check in flight, that is, until the answer has been
        // handled.
        TestServer.await(() -> VersionUtils.checkVersionCall == null);
        // Exactly one toast: the check answers once with 当前已是最新版本.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        byte[] apk = {9, 8, 7, 6};
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", 3);
        version.addProperty("versionName", "1.1.0");
        version.addProperty("apkUrl", server.getOssUrl() + "/app-1.1.0.apk");
        // The MD5 of the four bytes as hex; BigInteger(1, ...) reads the digest as positive and
        // %032x pads it to 32 digits.
        version.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
        version.addProperty("size", apk.length);
        // Adds the new version to the store, so the next check answers with an update dialog.
        server.store().add("appVersions", version);
        TestServer.click(check);
        TestServer.await(() -> VersionUtils.checkVersionCall == null);
        // Still one toast in all: this check shows a dialog, not a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // The download manager writes the file and tells the app that it is done.
        Application app = RuntimeEnvironment.getApplication();
        // The id of the download that VersionUtils queued when the update button was clicked.
        long id = VersionUtils.apkDownloadId;
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(id);
        // Writes the bytes to the request's destination, as the download manager would.
        Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), apk);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast is limited to the app's package and carries the download's id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The app starts the installer after the broadcast, possibly after a looper turn.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The downloaded file is kept under APK_BASE_NAME in the app's external downloads folder.
        File installed = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), VersionUtils.APK_BASE_NAME);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(installed), install.getData());

        // The next check finds the downloaded update and installs it.
        TestServer.click(check);
        // The third check answers with the downloaded update already found.
        TestServer.await(() -> VersionUtils.checkVersionCall == null);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button reads 点击安装, not 立即更新, so the file is installed without a second download.
        assertEquals("点击安装", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The installer is started on the same downloaded file.
        assertEquals(Uri.fromFile(installed), shadowOf(app).getNextStartedActivity().getData());
    }
}
