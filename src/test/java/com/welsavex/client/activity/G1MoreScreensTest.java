/*
 * Drives more of the app's screens under Robolectric against the in-process test API server, and
 * checks both what each screen shows and what the server's store holds afterwards. Each test seeds
 * or edits rows through server.store(), logs in one of the seeded customers, starts a screen with
 * TestServer.start, types and clicks, then follows the started intents to the next screen with
 * next. Server answers arrive asynchronously, so checks wait through TestServer.await,
 * textsOnceShown or settle before reading views or rows. The helpers fields and record turn rows
 * into space-joined strings and add money rows of 1250, which screens show as 12.5.
 */
package com.welsavex.client.activity;

import static com.welsavex.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import apiserver.ApiServer;
import apiserver.Store;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.fragment.PersonFragment;
import com.welsavex.util.PrefUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * More of G1's screens: identity check, bank card, wallet, team, activity lists and management, person tab.
 */
@RunWith(RobolectricTestRunner.class)
public class G1MoreScreensTest {

    /**
     * Set in setUp before each test; every store lookup, captcha read and upload check in the
     * tests goes through it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        // PrefUtils keeps its preferences in a static field, which outlives a test's application.
        PrefUtils.setCity(null, null);
    }

    /**
     * Sets the text directly, without focus or key events; a TextWatcher on the field still fires,
     * since setText notifies watchers.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen the activity started, of the expected class (null: any). */
    private static Intent next(Activity activity, Class<?> expected) {
        // Consumes the intent, so a second call yields the following start; the class is compared
        // by its full name.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (expected != null) assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void identityCheckCarriesTheFormAndTheCertificatePicturesToTheServer() throws Exception {
        // The customer logged in here is c1002, whose rows the end of the test reads back.
        TestServer.login("13800000002");
        IdentityApproveActivity approve = start(IdentityApproveActivity.class, new Intent());
        type(approve, R.id.name, "李小红");
        type(approve, R.id.school, "清华大学");
        type(approve, R.id.profession, "计算机");
        type(approve, R.id.inschool_date, "2016");
        // Seventeen characters is refused by the screen with a toast before the next step opens;
        // the eighteen-character value ending in X below passes.
        type(approve, R.id.id_card, "11010119980101123");
        // 女, the button beside 男.
        TestServer.click(((ViewGroup) approve.findViewById(R.id.rb_sex).getParent()).getChildAt(1));
        TestServer.click(approve.findViewById(R.id.next));
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(approve, R.id.id_card, "11010119980101123X");
        TestServer.click(approve.findViewById(R.id.next));
        // start turns the intent caught by next into a running activity, so each step of the flow
        // is a separate screen the test drives itself.
        IdentitySelectActivity select = start(IdentitySelectActivity.class, next(approve, IdentitySelectActivity.class));

        // Choosing the diploma card is what the stored row later records as OFFSTUDENT.
        TestServer.click(select.findViewById(R.id.diploma_crad));
        IdentitySubmitActivity submit = start(IdentitySubmitActivity.class, next(select, IdentitySubmitActivity.class));
        // With no certificate pictures yet, submitting is refused with a toast.
        TestServer.click(submit.findViewById(R.id.submit));
        assertEquals("请上传证书", ShadowToast.getTextOfLatestToast());
        // Each certificate slot opens a picker for a result; the test answers it with a file URI
        // to a three-byte temp file, which the screen then uploads.
        for (int id : new int[] {R.id.certificate_positive, R.id.certificate_negative}) {
            TestServer.click(submit.findViewById(id));
            ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
            File picture = File.createTempFile("cert", ".jpg");
            Files.write(picture.toPath(), new byte[] {1, 2, 3});
            shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        TestServer.click(submit.findViewById(R.id.submit));
        // The screen finishes only after the asynchronous submission is answered, and it starts
        // the success screen as it does.
        TestServer.await(submit::isFinishing);
        next(submit, IdentitySuccess.class);
        // The finished submission also closes the two earlier steps of the flow.
        assertTrue(select.isFinishing() && approve.isFinishing());

        // The check leaves the customer in state DOING, while a separate authentications row holds
        // the form's values.
        assertEquals("DOING", Store.str(customer("c1002"), "authStatus"));
        JsonObject auth = server.store().find("authentications", "customerId", "c1002");
        assertEquals("李小红 计算机 2016 FEMALE OFFSTUDENT 11010119980101123X",
                fields(auth, "name", "major", "joinSchoolDate", "sex", "CustomerType", "idCard"));
        // Each stored picture name must match the tail of an upload key, which ties the row to the
        // files actually sent.
        for (String image : fields(auth, "certificatesImg1", "certificatesImg2").split(" ")) {
            assertTrue(server.getUploads().keySet().stream().anyMatch(k -> k.endsWith(image)));
        }
    }

    @Test
    public void bindingABankCardAfterTheSmsCheckStoresItAndMyBankCardShowsIt() {
        // No name is typed on this screen; bankUserName in the stored card comes from c1001's
        // customer row.
        TestServer.login("13800000001");
        BindBankCardActivity bind = start(BindBankCardActivity.class, new Intent());
        TestServer.click(bind.findViewById(R.id.getCode));
        TestServer.await(() -> "验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // The captcha is read back from the server after the sent toast, so the typed code is the
        // one the server issued.
        type(bind, R.id.sms_code, server.getCaptcha("13800000001"));
        TestServer.click(bind.findViewById(R.id.next));
        // The SMS step answers with a list dialog of banks; clicking position 1 is what yields
        // bankTypeId CCB in the stored card.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        type(bind, R.id.bank_card_no, "6217000012345678");
        type(bind, R.id.subbranch, "海淀支行");
        TestServer.click(bind.findViewById(R.id.bind));
        TestServer.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // The card lands nested under the customer's bankCard object, with subbranch and account
        // number as typed.
        assertEquals("CCB 6217000012345678 王小明 海淀支行", fields(Store.obj(customer("c1001"), "bankCard"), "bankTypeId", "bankAccount", "bankUserName", "subBankName"));
        // After binding, the screen starts the card display, which shows the full bank name for
        // the CCB id.
        View mine = start(MyBindBankCardActivity.class, next(bind, MyBindBankCardActivity.class)).findViewById(R.id.bank_name);
        TestServer.textsOnceShown(mine, "中国建设银行");
    }

    @Test
    public void withdrawalWithThePayPasswordTakesTheMoneyAndTheServerHoldsTheApplication() {
        // Amounts are kept in hundredths of a yuan: 25000 is 250 yuan, matched by the balance
        // extra passed to the screen.
        JsonObject user = customer("c1001");
        user.addProperty("balance", 25000);
        user.addProperty("payPassword", "135790");
        JsonObject card = new JsonObject();
        card.addProperty("bankTypeId", "ICBC");
        user.add("bankCard", card);
        TestServer.login("13800000001");
        WalletExCashActivity cash = start(WalletExCashActivity.class, new Intent().putExtra("balance", 25000L));
        // 105 is refused before any password prompt: the toast asks for more than 110 and a
        // multiple of 10.
        type(cash, R.id.excash_money, "105");
        TestServer.click(cash.findViewById(R.id.submit));
        assertEquals("请输入大于110的金额,且只能是10的倍数", ShadowToast.getTextOfLatestToast());

        type(cash, R.id.excash_money, "120");
        TestServer.click(cash.findViewById(R.id.submit));
        // The dialog's password entry is the first child of input_password; typing all six digits,
        // with no further click, sends the request, and the flipper turning to child 1 marks
        // success.
        View password = ShadowDialog.getLatestDialog().findViewById(R.id.input_password);
        ((EditText) ((ViewGroup) password).getChildAt(0)).setText("135790");
        TestServer.await(() -> ((ViewFlipper) cash.findViewById(R.id.excash_vf)).getDisplayedChild() == 1);
        // 120 yuan is 12000 hundredths, so 25000 - 12000 leaves 13000, and the application row
        // records 12000 as DOING.
        assertEquals(13000, Store.num(user, "balance"));
        assertEquals("12000 DOING", fields(server.store().find("depositRecords", "customerId", "c1001"), "dealMoney", "status"));
    }
    @Test
    public void walletRecordsListTheChosenMonthsDealsDepositsAndSchoolCoins() {
        // Forty days back always falls in an earlier calendar month, since no month is that long,
        // so the EXPEND row sits outside the current month.
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -40);
        // Every row from record is worth 1250, so lists show it as +12.5 or -12.5 depending on its
        // deal type.
        record("dealRecords", "REWARD", Store.now(), "邀请好友奖励");
        record("dealRecords", "EXPEND", Store.format(earlier.getTime()), "活动「新年音乐会」报名");
        record("depositRecords", null, Store.now(), null).addProperty("status", "DOING");
        record("coinRecords", null, Store.now(), "分享活动奖励").addProperty("num", -8);
        TestServer.login("13800000001");

        int month = Calendar.getInstance().get(Calendar.MONTH);
        DealRecordActivity deals = pickMonth(start(DealRecordActivity.class, new Intent()), month);
        View list = deals.findViewById(R.id.deal_record_list);
        List<String> shown = TestServer.textsOnceShown(list, "邀请好友奖励");
        // The REWARD row is labelled 推广奖励 with a plus sign, and the older EXPEND row's label must
        // not appear in this month.
        assertTrue(shown.toString(), shown.contains("推广奖励") && shown.contains("+12.5"));
        assertFalse(shown.contains("消费付款"));
        // Picking the earlier month replaces the list: the EXPEND row shows as -12.5 and the
        // current month's reward is gone.
        pickMonth(deals, earlier.get(Calendar.MONTH));
        shown = TestServer.textsOnceShown(list, "活动「新年音乐会」报名");
        assertTrue(shown.toString(), shown.contains("-12.5") && !shown.contains("推广奖励"));

        DepositRecordActivity deposits = pickMonth(start(DepositRecordActivity.class, new Intent()), month);
        // The DOING deposit row shows its review status text together with -12.5.
        assertTrue(TestServer.textsOnceShown(deposits.findViewById(R.id.deposit_record_list), "正在审核中").contains("-12.5"));

        SchoolCoinActivity coins = pickMonth(start(SchoolCoinActivity.class, new Intent()), month);
        // Coin rows show their num rather than dealMoney: -8 here.
        assertTrue(TestServer.textsOnceShown(coins.findViewById(R.id.school_coin_list), "分享活动奖励").contains("-8"));
    }

    /**
     * Picks the month (0 is January) once the screen's loads so far have answered. Each answer
     * replaces the list, and under Robolectric the year spinner's setSelection in onCreate reports
     * at once, before the month is set (a device reports it at layout), so one of a record screen's
     * first loads asks for December of last year and can answer last.
     */
    private static <T extends Activity> T pickMonth(T screen, int month) {
        TestServer.settle();
        ((Spinner) screen.findViewById(R.id.spinner_month)).setSelection(month);
        return screen;
    }

    @Test
    public void myTeamShowsTheLevelsAndTheInviterAndALevelListsItsMembers() {
        // c1003 invited c1001, and c1001 invited c1002, so c1001 has one first-level member and
        // c1003 is shown as the inviter.
        customer("c1001").addProperty("inviterId", "c1003");
        customer("c1002").addProperty("inviterId", "c1001");
        // A checked member shows the school, else the state of the check.
        customer("c1002").addProperty("authStatus", "SUCCESS");
        TestServer.login("13800000001");
        MyTeamActivity team = start(MyTeamActivity.class, new Intent());
        View level1 = team.findViewById(R.id.level1);
        // The level count appearing marks that the team answer has been applied, after which the
        // inviter fields can be read directly.
        TestServer.textsOnceShown(level1, "1");
        assertEquals("校园活动君", text(team.findViewById(R.id.inviter_nickname)));
        assertEquals("手机号：13800000003", text(team.findViewById(R.id.inviter_mobile)));

        TestServer.click(level1);
        MyTeamListActivity list = start(MyTeamListActivity.class, next(team, MyTeamListActivity.class));
        assertTrue(TestServer.textsOnceShown(list.findViewById(R.id.lv_myteam_list), "小红").toString().contains("清华大学"));
    }

    @Test
    public void theOwnersManageScreenCountsSignUpsAndItsScannerChecksATicketOnce() {
        // Giving o1001 a serial number ties the serialNumber in the scanned URL's query to that
        // order.
        JsonObject order = server.store().find("orders", "orderId", "o1001");
        order.addProperty("serialNumber", "SN1001");
        TestServer.login("13800000003");
        ActivityManageActivity manage = start(ActivityManageActivity.class,
                new Intent().putExtra("activityName", "校园马拉松").putExtra("activityId", "act1001"));
        // Each counter shows a label and its number on two lines.
        TestServer.textsOnceShown(manage.findViewById(R.id.am_tv_yds), "阅读数\n128");
        TestServer.textsOnceShown(manage.findViewById(R.id.am_tv_ybm), "报名人数\n1");

        TestServer.click(manage.findViewById(R.id.am_tv_checkin));
        Intent scan = next(manage, ScanQrcodeActivity.class);
        Result code = new Result("https://welsavex.com/ticket?serialNumber=SN1001", null, null, BarcodeFormat.QR_CODE);
        // handleResult is called directly with a built QR result, so no camera is involved; the
        // ticket is identified by the URL's serialNumber.
        start(ScanQrcodeActivity.class, scan).handleResult(code);
        TestServer.await(() -> "验票成功".equals(ShadowToast.getTextOfLatestToast()));
        // A checked ticket moves the order's status to YWC.
        assertEquals("YWC", Store.str(order, "status"));

        // A second scanner started from a copy of the same intent gets a different toast, so a
        // ticket checks in only once.
        start(ScanQrcodeActivity.class, new Intent(scan)).handleResult(code);
        TestServer.await(() -> "该门票已验过".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void activityListsFromTheHomeMenuFollowTheirSortAndType() {
        // A city is chosen before the lists load; tearDown clears it so later tests start without
        // one.
        PrefUtils.setCity("c1101", "北京市");
        ActivityListActivity hot = start(ActivityListActivity.class,
                new Intent().putExtra("type", 0).putExtra("sortType", "hot").putExtra("title", "精彩推荐"));
        List<String> shown = TestServer.textsOnceShown(hot.findViewById(R.id.activity_list), "香山秋游");
        // With sortType hot, 香山秋游 must be listed before 新年音乐会.
        assertTrue(shown.toString(), shown.indexOf("香山秋游") < shown.indexOf("新年音乐会"));

        ActivityListActivity music = start(ActivityListActivity.class, new Intent().putExtra("type", 0)
                .putExtra("title", "音乐").putExtra("sortType", "activityType").putExtra("activityTypeId", "at2"));
        // activityTypeId at2 narrows the list to that type, so the other two seeded activities are
        // absent.
        shown = TestServer.textsOnceShown(music.findViewById(R.id.activity_list), "新年音乐会");
        assertFalse(shown.toString(), shown.contains("香山秋游") || shown.contains("校园马拉松"));
    }

    @Test
    public void personTabShowsTheUsersDataAndItsSpreadEntrySharesTheInviteLink() {
        // grade appears as the star count, and o1002 set to DFK is the single order counted as
        // awaiting payment.
        customer("c1001").addProperty("grade", 3);
        server.store().find("orders", "orderId", "o1002").addProperty("status", "DFK");
        TestServer.login("13800000001");
        PrefUtils.setCity("c1101", "北京市");
        // MainActivity is built with setup() rather than start, and the person tab is found among
        // its attached fragments; person stays null if no PersonFragment is attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View person = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonFragment) person = fragment.getView();
        }
        TestServer.textsOnceShown(person.findViewById(R.id.nickname), "小明");
        assertEquals("3", text(person.findViewById(R.id.star)));
        assertEquals("1个待付款", text(person.findViewById(R.id.ticket_tip)));

        TestServer.click(person.findViewById(R.id.friend));
        SpreadActivity spread = start(SpreadActivity.class, next(main, SpreadActivity.class));
        TestServer.click(spread.findViewById(R.id.btn_share));
        // The spread screen starts a chooser whose EXTRA_INTENT carries the share text, ending in
        // the register link with c1001 as inviter.
        Intent share = next(spread, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("register.html?inviterId=c1001"));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The returned rows are the store's live objects: properties added to them change what the
     * server answers afterwards, which the tests rely on to seed data.
     */
    private JsonObject customer(String id) {
        return server.store().find("customers", "customerId", id);
    }

    /**
     * Joins the named values with single spaces, so bankTypeId and bankAccount of the bound card
     * give CCB 6217000012345678.
     */
    private static String fields(JsonObject row, String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) text.append(text.length() > 0 ? " " : "").append(Store.str(row, name));
        return text.toString();
    }

    /** 13800000001's row of 12.5 yuan. */
    private JsonObject record(String table, String dealType, String time, String remark) {
        JsonObject row = new JsonObject();
        row.addProperty("customerId", "c1001");
        row.addProperty("dealType", dealType);
        row.addProperty("dealMoney", 1250);
        // Coin rows use des and createDate where the other tables use remark and createTime;
        // dealType is null for the tables that have none.
        row.addProperty(table.equals("coinRecords") ? "des" : "remark", remark);
        row.addProperty(table.equals("coinRecords") ? "createDate" : "createTime", time);
        server.store().add(table, row);
        return row;
    }

    @Test
    public void withdrawalWithoutAnAmountOrWithTheAmountClearedAsksForOneAndOpensNoPayment() {
        // An empty field and a field cleared after typing are both refused before the pay dialog.
        TestServer.login("13800000001");
        WalletExCashActivity cash = start(WalletExCashActivity.class, new Intent().putExtra("balance", 25000L));
        TestServer.click(cash.findViewById(R.id.submit));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.excash_money, "120");
        type(cash, R.id.excash_money, "");
        TestServer.click(cash.findViewById(R.id.submit));
        // Two toasts and no dialog show that neither submission got as far as the password prompt.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
