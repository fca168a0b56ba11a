/*
 * Exercises the app's screens that call the server through the retrofit API, under Robolectric
 * against the in-process test API server. Each test seeds rows through server.store(), logs in
 * with TestServer.login where needed, starts a screen, types and clicks, and waits with
 * TestServer.await or textsOnceShown because answers arrive asynchronously. Results are checked on
 * both sides: the started intent or shown texts on the client, and the edited row in the store.
 * The helpers type, toastOnceShown and pick set fields, wait for a toast, and answer a picture
 * picker with a one-byte file.
 */
package com.welsavex.client.activity;

import static com.welsavex.TestServer.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import apiserver.ApiServer;
import apiserver.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.bean.Ticket;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.PrefUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * G1's own screens in client.activity that talk to the server through com.welsavex.retrofit.
 */
@RunWith(RobolectricTestRunner.class)
public class G1ScreensTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for any toast at all, which suits checks where the toast follows a server answer
     * rather than appearing on the click itself.
     */
    private static String toastOnceShown() {
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreenButAnAllDigitPasswordIsRefused() {
        // The stored password contains letters, so the all-digit 123456 typed first is refused by
        // the screen's format check and no access token is saved.
        server.store().find("customers", "loginName", "13800000001").addProperty("password", "abc123");
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.loginName, "13800000001");
        type(login, R.id.passsWord, "123456");
        TestServer.click(login.findViewById(R.id.login));
        assertEquals("密码格式错误", toastOnceShown());
        assertNull(PrefUtils.getAccessToken());

        type(login, R.id.passsWord, "abc123");
        TestServer.click(login.findViewById(R.id.login));
        // The main screen is started only after the asynchronous login answer, and the token is
        // stored by then.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(PrefUtils.getAccessToken());
    }

    @Test
    public void walletShowsTheBalanceAndSetsThePayPasswordWithTheSmsCaptcha() {
        // 1250 hundredths shows on the wallet as 12.5.
        server.store().find("customers", "loginName", "13800000001").addProperty("balance", 1250);
        TestServer.login("13800000001");
        WalletActivity wallet = start(WalletActivity.class, new Intent());
        TestServer.textsOnceShown(wallet.findViewById(R.id.yu_e), "12.5");

        TestServer.click(wallet.findViewById(R.id.money_payment));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        SetPayPasswordActivity set = start(SetPayPasswordActivity.class, next);
        TestServer.click(set.findViewById(R.id.getCode));
        TestServer.await(() -> "验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // The captcha is read from the server after the sent toast, so the typed code is the one
        // issued.
        type(set, R.id.code, server.getCaptcha("13800000001"));
        type(set, R.id.passsWord, "135790");
        // A confirmation differing in the last digit is refused at once with a toast.
        type(set, R.id.passsWordConfirm, "135791");
        TestServer.click(set.findViewById(R.id.finish));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(set, R.id.passsWordConfirm, "135790");
        TestServer.click(set.findViewById(R.id.finish));
        TestServer.await(() -> shadowOf(set).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Success returns to the wallet, and the store now holds the new pay password.
        assertEquals("135790", server.store().find("customers", "loginName", "13800000001").get("payPassword").getAsString());
    }

    @Test
    public void buyingAFreeTicketCreatesThePaidOrderAndMyOrdersListsIt() throws Exception {
        TestServer.login("13800000001");
        // The activity detail is fetched straight from the API and handed to the screen as JSON
        // text in its extra.
        JSONObject detail = ApiUtils.getActivityApi().getActivity("act1002", false).execute().body().optJSONObject("data");
        BuyTicketActivity buy = start(BuyTicketActivity.class, new Intent().putExtra("activityInfoJson", detail.toString()));
        View tickets = buy.findViewById(R.id.ticket_list);
        TestServer.textsOnceShown(tickets, "免费票");
        // Buying the free ticket fills the name field from the logged-in customer.
        TestServer.click(tickets.findViewById(R.id.btn_buy));
        assertEquals("王小明", ((EditText) buy.findViewById(R.id.name)).getText().toString());
        TestServer.click(buy.findViewById(R.id.btn_submit));

        // The order number view appears only once the order is created, and orderId is read after
        // that.
        TestServer.await(() -> buy.findViewById(R.id.order_no) != null);
        String orderId = buy.orderId;
        assertNotNull(server.store().find("orders", "orderId", orderId));
        // A free ticket's order is stored already paid, as YFK.
        assertEquals("YFK", server.store().find("orders", "orderId", orderId).get("status").getAsString());
        assertTrue(TestServer.texts(buy.findViewById(R.id.order_no)).get(0).contains(orderId));

        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
        // The first pager page lists the new order alongside the user's existing ones.
        assertTrue(TestServer.textsOnceShown(pager.getChildAt(0), "新年音乐会").contains("香山秋游"));
    }

    @Test
    public void favoritesListTheUsersCollectedActivities() {
        TestServer.login("13800000001");
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().windowFocusChanged(true).get();
        // The list loads once the window has focus.
        List<String> shown = TestServer.textsOnceShown(favorites.findViewById(R.id.favorite_list), "新年音乐会");
        // Each entry shows the activity's startTime exactly as stored.
        assertTrue(shown.toString(), shown.contains(server.store().find("activities", "id", "act1002").get("startTime").getAsString()));
    }

    @Test
    public void updatePasswordChangesTheLoginPasswordOnTheServerOnlyWithTheRightOldOne() {
        TestServer.login("13800000001");
        UpdatePasswordActivity update = start(UpdatePasswordActivity.class, new Intent());
        // 654321 is not the customer's old password, so the server's answer is an error toast and
        // no screen starts.
        type(update, R.id.old_password, "654321");
        type(update, R.id.new_password, "newpass1");
        type(update, R.id.re_new_password, "newpass1");
        TestServer.click(update.findViewById(R.id.confirm));
        assertEquals("原密码错误", toastOnceShown());
        assertNull(shadowOf(update).peekNextStartedActivity());

        type(update, R.id.old_password, "123456");
        TestServer.click(update.findViewById(R.id.confirm));
        TestServer.await(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(SettingActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass1", server.store().find("customers", "loginName", "13800000001").get("password").getAsString());
    }

    @Test
    public void editingAnActivityWithoutRepickingDatesOrPlacePublishesOnlyThePicturesLeftShown() throws Exception {
        JsonObject act = server.store().find("activities", "id", "act1003");
        // The activity gets a sign-up deadline, a customer type and a place, so the edit form can
        // be published without the user repicking dates or location.
        act.addProperty("joinEndTime", "now+12h");
        act.addProperty("activityCustomerType", "ALL");
        act.addProperty("provinceId", "p11");
        act.addProperty("cityId", "c1101");
        TestServer.login("13800000001");
        PublishActivity publish = start(PublishActivity.class, new Intent().putExtra("activityId", "act1003"));
        // The form is filled from the server's copy; the title appearing marks that load as done.
        TestServer.await(() -> "人工智能前沿讲座".equals(((EditText) publish.findViewById(R.id.ay_et_title)).getText().toString()));
        // Cover picture, with content byte 1.
        pick(publish, publish.findViewById(R.id.ay_iv_cover), 1);
        ArrayList<Ticket> tickets = new ArrayList<>();
        tickets.add(new Ticket());
        tickets.get(0).setName("免费票");
        TestServer.click(publish.findViewById(R.id.ay_et_ticket));
        // The ticket editor's result is simulated with a single free ticket.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("tickets", tickets));
        ViewGroup pics = (ViewGroup) publish.findViewById(R.id.ay_ll_pics);
        // Two detail pictures, bytes 2 and 3, make two thumbnails.
        pick(publish, publish.findViewById(R.id.ay_tv_addpic), 2);
        pick(publish, publish.findViewById(R.id.ay_tv_addpic), 3);
        TestServer.await(() -> pics.getChildCount() == 2);
        // The user deletes the first detail picture and replaces the second.
        pics.getChildAt(0).performLongClick();
        // Confirming the delete removes the first thumbnail, so the one with byte 3 becomes child
        // 0, and tapping it below replaces it with byte 4.
        TestServer.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        pick(publish, pics.getChildAt(0), 4);

        TestServer.click(publish.findViewById(R.id.ay_tv_pub));
        // Publishing flips the flipper to child 1 on success; province and city keep their seeded
        // values, and only the replacement picture is listed.
        TestServer.await(() -> ((ViewFlipper) publish.findViewById(R.id.pub_vf)).getDisplayedChild() == 1);
        assertEquals("p11", Store.str(act, "provinceId"));
        assertEquals("c1101", Store.str(act, "cityId"));
        JsonArray pictures = act.getAsJsonArray("pictures");
        assertEquals(1, pictures.size());
        String key = pictures.get(0).getAsString();
        // The picture key ends an upload key whose content must be the single byte 4.
        assertArrayEquals(new byte[] {4}, server.getUploads().entrySet().stream()
                .filter(e -> e.getKey().endsWith(key)).findFirst().get().getValue());
    }

    @Test
    public void aFavoriteCollectedAfterAnEmptyListShowsOnTheNextVisit() throws Exception {
        TestServer.login("13800000002");
        // The controller is kept so focus can be dropped and regained later, which makes the
        // screen load again.
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup().windowFocusChanged(true);
        View list = controller.get().findViewById(R.id.favorite_list);
        // Every load sent so far has answered: the user has no favorites yet.
        TestServer.settle();
        // An empty answer hides the list.
        assertEquals(View.GONE, list.getVisibility());
        Map<String, Object> collect = new HashMap<>();
        collect.put("activityId", "act1002");
        // Collecting goes straight through the API without any screen; code 0 is the success
        // answer.
        assertEquals(0, ApiUtils.getActivityApi().collectActivity(collect).execute().body().optInt("code"));

        // Losing and regaining focus reloads the list, which now shows the collected activity and
        // is visible again.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        TestServer.textsOnceShown(list, "新年音乐会");
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Taps the view and hands back, from the picker it opened, a picture of the one byte, then waits for its upload. */
    private static void pick(Activity activity, View view, int content) throws Exception {
        TestServer.click(view);
        File picture = File.createTempFile("pic", ".jpg");
        // content is cast to a byte, so each call's picture can be told apart among the uploads.
        Files.write(picture.toPath(), new byte[] {(byte) content});
        // Answers the picker that the click started with the file's URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The upload's progress dialog closes once the picture is on the server.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
