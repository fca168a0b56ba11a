/*
 * Robolectric tests for the activity manager, ticket, coin, exchange, favourite, user info,
 * password and follow or like screens, all run against the test server with several seeded logins.
 * A test builds a screen, acts on it, and opens the next screen from the intent the first one
 * started, through startNext. Results are checked in the views and, where data changes, in the
 * server's store, read with Store helpers. find searches a view tree for the first view of a type,
 * for views that have no id to look up. Tests that leave a screen before its reply use
 * TestServer.holding and then settle.
 */
package com.welsavex.client.act.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.Store;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.mall.coin.CoinTipActivity;
import com.welsavex.client.mall.exchange.ExchangeDetailActivity;
import com.welsavex.client.mall.exchange.ExchangeRecordActivity;
import com.welsavex.client.main.MainActivity;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.client.user.self.ForgetPasswordActivity;
import com.welsavex.client.user.self.LoginActivity;
import com.welsavex.client.user.self.MyFavoriteActivity;
import com.welsavex.client.user.self.MyFocusActivity;
import com.welsavex.client.user.self.MyLikeActivity;
import com.welsavex.client.user.self.MyPublishActivity;
import com.welsavex.client.user.self.UserInfoActivity;
import com.welsavex.client.user.self.UserInfoShowActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Exchange;
import com.welsavex.util.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ManageScreensTest {

    /**
     * Set before each test so tests can read and seed the server's store.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView; any other type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one. If nothing was started the intent is null and the test fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built from the very intent that was started, so it receives the
        // caller's extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view of the type under the view. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search: the view itself is checked first, then each child in
        // order. null means no view of the type anywhere below.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void ownerOpensTheActivityFromMyPublishSeesTheSignUpsAndTheAdmissionQrCode() {
        // This login is the one that owns 校园马拉松, so the manager shows the owner's sections.
        TestServer.login("13800000003");
        MyPublishActivity publish = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        MyPublishActivity.MyActivitiesFragment acts = null;
        // The last MyActivitiesFragment among the fragments is used; if none is found, the next
        // line throws NullPointerException.
        for (Fragment f : publish.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyPublishActivity.MyActivitiesFragment) acts = (MyPublishActivity.MyActivitiesFragment) f;
        }
        RecyclerView list = acts.getRecyclerView();
        TestServer.textsOnceShown(list, "校园马拉松");
        View row = null;
        // Finds the row that shows the title among the rows laid out; if none shows it, row stays
        // null and the click fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestServer.texts(list.getChildAt(i)).contains("校园马拉松")) row = list.getChildAt(i);
        }
        TestServer.click(row);
        ActManagerActivity manager = startNext(publish, ActManagerActivity.class);

        assertEquals("校园马拉松", text(manager, R.id.tv_act_title));
        // 小红's order in the seed.
        assertEquals("已报名1人", text(manager, R.id.tv_sign_up_num));
        // The owner gets the edit section and no ticket; the attendee test checks the opposite.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_edit_act).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.ll_my_ticket).getVisibility());

        TestServer.click(manager.findViewById(R.id.ll_admission_qr_code));
        AdmissionSignActivity sign = startNext(manager, AdmissionSignActivity.class);
        assertEquals("校园马拉松", text(sign, R.id.tv_act_title));
        final ImageView code = (ImageView) sign.findViewById(R.id.iv_act_qr_code);
        // The placeholder is a BitmapDrawable; Glide shows the loaded code in a drawable of its own.
        TestServer.await(() -> code.getDrawable() != null && !(code.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void attendeeOpensTheTicketFromTheActivityRecord() {
        // Logs in the customer whose order is the one sign-up for act1001.
        TestServer.login("13800000002");
        // ActRecordActivity passes only the order's activity id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActManagerActivity.class);
        intent.putExtra("act_id", "act1001");
        ActManagerActivity manager = Robolectric.buildActivity(ActManagerActivity.class, intent).setup().get();
        TestServer.await(() -> "校园马拉松".equals(text(manager, R.id.tv_act_title)));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_my_ticket).getVisibility());
        // An attendee sees the ticket but not the admission code.
        assertEquals(View.GONE, manager.findViewById(R.id.ll_admission_qr_code).getVisibility());

        TestServer.click(manager.findViewById(R.id.ll_my_ticket));
        MyTicketActivity ticket = startNext(manager, MyTicketActivity.class);
        assertEquals("校园马拉松", text(ticket, R.id.tv_act_title));
        assertEquals("活动地点 北京大学五四体育场", text(ticket, R.id.tv_act_address));
        // Only the label and the leading digits of the time are checked, not the full time.
        assertTrue(text(ticket, R.id.tv_act_time).startsWith("活动时间 20"));
    }

    @Test
    public void leavingTheTicketBeforeItsActivityAnswersDoesNotCrash() {
        TestServer.login("13800000002");
        TestServer.holding("activity/detail", () -> {
            // ScanQRCodeActivity passes only the activity id.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTicketActivity.class);
            intent.putExtra("act_id", "act1001");
            // The ticket is built and torn down while its activity request is held, so its reply
            // arrives after destroy; settle afterwards runs the pending work.
            Robolectric.buildActivity(MyTicketActivity.class, intent).setup().pause().stop().destroy();
        });
        TestServer.settle();
    }

    @Test
    public void dailySignInAddsCoinsOnceADay() {
        TestServer.login("13800000001");
        CoinTipActivity activity = Robolectric.buildActivity(CoinTipActivity.class).setup().get();
        View signIn = activity.findViewById(R.id.ctl_sign_in).findViewById(R.id.text_task_action);

        TestServer.click(signIn);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sign-in dialog reports the five coins gained.
        assertEquals("今天积分+5", ((TextView) dialog.findViewById(R.id.text_coin)).getText().toString());
        // Balance 125 is the seeded 120 plus the 5 of this sign-in.
        assertEquals(125, Store.num(Store.obj(server.store().find("customers", "loginName", "13800000001"), "coinAccount"), "balance"));
        dialog.dismiss();

        TestServer.click(signIn);
        TestServer.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // A second sign-in the same day shows a toast and leaves the balance at 125.
        assertEquals(125, Store.num(Store.obj(server.store().find("customers", "loginName", "13800000001"), "coinAccount"), "balance"));
    }

    @Test
    public void exchangeRecordsListTheExchangesAndOpenOnesDetail() {
        TestServer.login("13800000001");
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        // Each call waits for one of the two seeded exchanges to be on screen.
        TestServer.textsOnceShown(records.getWindow().getDecorView(), "校园定制保温杯");
        TestServer.textsOnceShown(records.getWindow().getDecorView(), "图书馆主题帆布包");

        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        // Newest first: the bag (yesterday) above the cup.
        TestServer.click(list.getChildAt(0));
        ExchangeDetailActivity detail = startNext(records, ExchangeDetailActivity.class);
        // The detail reads the exchange the first row holds, with its number, status, name, coin
        // price and list price.
        assertEquals("订单号：EX20240002", text(detail, R.id.text_no));
        assertEquals("待发货", text(detail, R.id.text_status));
        assertEquals("图书馆主题帆布包", text(detail, R.id.text_name));
        assertEquals("60校币", text(detail, R.id.text_true_pay));
        assertEquals("￥39.00", text(detail, R.id.original_price));
    }

    @Test
    public void scrollingToTheEndOfTheExchangeRecordsLoadsTheNextPage() {
        TestServer.login("13800000001");
        // Copies one seeded exchange 23 times under new numbers, i=3 giving EX20241003 up to
        // EX20241025. With the two seeded rows that makes 25.
        for (int i = 3; i <= 25; i++) {
            JsonObject exchange = server.store().find("exchanges", "exchangeNo", "EX20240001").deepCopy();
            exchange.addProperty("exchangeNo", "EX2024" + (1000 + i));
            server.store().add("exchanges", exchange);
        }
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        final BaseQuickAdapter<Exchange> adapter = (BaseQuickAdapter<Exchange>) list.getAdapter();
        // The first page holds 20 rows.
        TestServer.await(() -> adapter.getData().size() == 20);

        // Scrolling to the last row makes the list load the next page, which brings in the
        // remaining 5.
        list.scrollToPosition(adapter.getItemCount() - 1);
        TestServer.await(() -> adapter.getData().size() == 25);
        Set<String> numbers = new HashSet<>();
        for (Exchange exchange : adapter.getData()) numbers.add(exchange.getExchangeNo());
        // 25 distinct numbers means no row came twice across the two pages.
        assertEquals(25, numbers.size());
    }

    @Test
    public void cancellingAFavouriteRemovesItFromTheListAndTheServer() {
        TestServer.login("13800000001");
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TestServer.textsOnceShown(root, "新年音乐会");
        // Clicks the first cancel button under the root.
        TestServer.click(root.findViewById(R.id.btn_cancel));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // The table empties because the cancelled favourite was its only row.
        TestServer.await(() -> server.store().table("activityCollects").isEmpty());
        assertFalse(TestServer.texts(root).contains("新年音乐会"));
    }

    @Test
    public void theNicknameTaskOpensUserInfoWhichChangesTheNickname() {
        TestServer.login("13800000001");
        CoinTipActivity tips = Robolectric.buildActivity(CoinTipActivity.class).setup().get();
        TestServer.click(tips.findViewById(R.id.ctl_modify_nickname).findViewById(R.id.text_task_action));
        UserInfoActivity activity = startNext(tips, UserInfoActivity.class);
        // The nickname row shows the name followed by " >".
        assertEquals("小明 >", text(activity, R.id.user_name));

        TestServer.click(activity.findViewById(R.id.btn_name));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's EditText is found by type, since no id is used to reach it.
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText("大明");
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The row changes only after the server accepts the new nickname; the store is then
        // checked for it.
        TestServer.await(() -> "大明 >".equals(text(activity, R.id.user_name)));
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        assertEquals("大明", Store.str(server.store().find("customers", "loginName", "13800000001"), "nickName"));
    }

    @Test
    public void forgetPasswordRefusesAWrongCaptchaAndResetsWithTheRightOne() throws Exception {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_mobile)).setText("13800000002");
        TestServer.click(activity.findViewById(R.id.btn_captcha));
        // The captcha is read from the server once the request has reached it.
        TestServer.await(() -> server.getCaptcha("13800000002") != null);
        String captcha = server.getCaptcha("13800000002");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("newpass1");

        ((EditText) activity.findViewById(R.id.edit_captcha)).setText(captcha.equals("000000") ? "111111" : "000000");
        TestServer.click(activity.findViewById(R.id.btn_commit));
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.edit_captcha)).setText(captcha);
        TestServer.click(activity.findViewById(R.id.btn_commit));
        // After the reset the screen starts two activities, login then main, taken here in that
        // order.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The reset leaves no one logged in.
        assertFalse(UserUtils.hasLogin());
        Customer customer = new Customer();
        customer.setLoginName("13800000002");
        customer.setPassword("newpass1");
        // Logging in with the new password through the real API returns a session id, so the
        // password changed on the server.
        assertNotNull(ServiceFactory.create(CustomerApi.class).login(customer).execute().body().getData().getSessionId());
    }

    /** Clicks the first row, which must show the text, and returns the userId it opens. */
    private static String openedUser(Activity activity, String text) {
        // Takes the first RecyclerView in the window and waits for the text to appear in it.
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        TestServer.textsOnceShown(list, text);
        // The text must be in the first row, since that is the row clicked.
        assertTrue(TestServer.texts(list.getChildAt(0)).contains(text));
        TestServer.click(list.getChildAt(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("userId");
    }

    @Test
    public void focusAndLikeListsOpenTheUsersHomePages() {
        TestServer.login("13800000001");
        MyFocusActivity focus = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        // The followed 校园活动君 opens c1003. 小红 is not in the focus list.
        assertEquals("c1003", openedUser(focus, "校园活动君"));
        assertFalse(TestServer.texts(focus.getWindow().getDecorView()).contains("小红"));

        MyLikeActivity like = Robolectric.buildActivity(MyLikeActivity.class).setup().get();
        // The like list shows both 小红 and 校园活动君, in an order the test does not fix.
        List<String> likers = TestServer.textsOnceShown(like.getWindow().getDecorView(), "小红");
        assertTrue(likers.contains("校园活动君"));
        String first = TestServer.texts(find(like.getWindow().getDecorView(), RecyclerView.class).getChildAt(0)).get(0);
        // The first row's first text decides the expected id: 小红 opens c1002, anyone else c1003.
        assertEquals("小红".equals(first) ? "c1002" : "c1003", openedUser(like, first));
    }

    @Test
    public void userInfoShowShowsTheProfileItIsGiven() {
        TestServer.login("13800000001");
        // No caller in the code: the extra holds a customer as the server's userCenter gives it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoShowActivity.class);
        // The extra is the customer UserUtils holds after the login above.
        intent.putExtra("user_info_entity", UserUtils.getCustomer());
        UserInfoShowActivity activity = Robolectric.buildActivity(UserInfoShowActivity.class, intent).setup().get();
        assertEquals("小明", text(activity, R.id.tv_nike_name));
        assertEquals("北京大学", text(activity, R.id.tv_school_name));
        assertEquals("男", text(activity, R.id.tv_sex));
        assertEquals("热爱运动，热爱生活", text(activity, R.id.tv_profile_sign));
    }
}
