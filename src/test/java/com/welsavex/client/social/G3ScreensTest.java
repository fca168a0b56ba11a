/*
 * Exercises several screens under Robolectric against the test API server. Each test logs in
 * through TestServer, builds the activity with the intent extras its caller would pass, and drives
 * it by typing, clicking and delivering activity results. It then checks both the texts shown and
 * the rows in the server's store. Store rows are JsonObjects read with Store.str and filtered by
 * collection name and a predicate or field. Waits go through TestServer so that server answers
 * reach the UI before anything is asserted.
 */
package com.welsavex.client.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.Store;

import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.find.discovery.TopicDetailActivity;
import com.welsavex.client.find.discovery.TopicListActivity;
import com.welsavex.client.main.MainActivity;
import com.welsavex.client.mall.MallActivity;
import com.welsavex.client.mall.coin.CoinRecordActivity;
import com.welsavex.client.social.association.AssociationCreateGuideFragment;
import com.welsavex.client.social.association.MyAssociationFragment;
import com.welsavex.client.social.association.create.CreateAssociationActivity;
import com.welsavex.client.social.association.create.JoinAssociationActivity;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.client.user.self.LoginActivity;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.University;
import com.welsavex.util.PhotoHelper;
import com.welsavex.util.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * G3 screens against the API server stand-in, each started as its caller starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class G3ScreensTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The server whose store the follow, association, coin-record and login tests read back.
        server = TestServer.get();
    }

    private static View root(Activity activity) {
        // android.R.id.content is the frame every activity's layout sits in, so the texts gathered
        // from it cover the whole screen.
        return activity.findViewById(android.R.id.content);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // setText fires the field's text watchers. Idling the main looper then runs anything they
        // posted, such as the lookup that fills the association name on the join screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the follows collection for a row with both ids, so the result reflects the server's
     * state rather than the button's label.
     */
    private boolean follows(String follower, String followed) {
        return !server.store().where("follows", f -> follower.equals(Store.str(f, "followerId"))
                && followed.equals(Store.str(f, "followedId"))).isEmpty();
    }

    @Test
    public void userCenterShowsTheUserAndTheFollowButtonFollowsAndUnfollows() {
        TestServer.login("13800000002");
        // MyFansActivity opens a fan's home page with the "userId" extra.
        Intent intent = new Intent().putExtra("userId", "c1003");
        // Built with the same "userId" extra MyFansActivity sends, so the screen loads user c1003.
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        List<String> shown = TestServer.textsOnceShown(root(activity), "带你玩转校园");
        assertTrue(shown.contains("张老师")); // the name that the user info carries
        assertTrue(shown.contains("北京大学"));

        View follow = activity.findViewById(R.id.btn_focus);
        // Per these checks, the login 13800000002 acts as c1002 and the viewed user is c1003; the
        // pair starts unfollowed.
        assertFalse(follows("c1002", "c1003"));
        // The same button toggles. The first click adds the follows row and shows 关注成功, and the
        // second click removes the row again.
        TestServer.click(follow);
        TestServer.await(() -> follows("c1002", "c1003"));
        TestServer.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.click(follow);
        TestServer.await(() -> !follows("c1002", "c1003"));
    }

    @Test
    public void tappingTheFollowRowBesideTheButtonFollowsTheUser() {
        TestServer.login("13800000002");
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class, new Intent().putExtra("userId", "c1003")).setup().get();
        // Waits for the profile to load first, so the tap below acts on a filled-in screen.
        TestServer.textsOnceShown(root(activity), "带你玩转校园");
        // ll_focus is the row around the follow button; tapping the row follows the user just as
        // the button does.
        TestServer.click(activity.findViewById(R.id.ll_focus));
        TestServer.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows("c1002", "c1003"));
    }

    private static Fragment associationContent(MainActivity main) {
        // The association tab puts its content into fl_content and only swaps it once the server
        // answers, so callers poll this fragment's type.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static MainActivity associationTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // Idles after selecting tab 2 so the tab's fragment is attached before the caller polls
        // fl_content.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void associationTabShowsMyOwnAndJoinedAssociations() {
        // 小明 created 北大篮球社 and joined 北大摄影协会.
        TestServer.login("13800000001");
        MainActivity main = associationTab();
        // A user who created or joined associations gets MyAssociationFragment, with the bar
        // titled 我的社团.
        TestServer.await(() -> associationContent(main) instanceof MyAssociationFragment);
        assertEquals("我的社团", main.getSupportActionBar().getTitle().toString());
        View list = associationContent(main).getView().findViewById(R.id.rv_my_association);
        List<String> shown = TestServer.textsOnceShown(list, "北大摄影协会");
        assertTrue(shown.contains("北大篮球社"));
        assertTrue(shown.contains("加入的社团"));
        // For such a user the create-association entry in the list is hidden.
        assertEquals(View.GONE, associationContent(main).getView().findViewById(R.id.tv_create_association).getVisibility());
    }

    @Test
    public void associationTabGuidesAUserWithoutAssociationsToCreateOne() {
        // 小红's applications are still waiting.
        TestServer.login("13800000002");
        MainActivity main = associationTab();
        // The user 13800000002 has only waiting applications, so the tab shows the create guide
        // and titles the bar 创建社团.
        TestServer.await(() -> associationContent(main) instanceof AssociationCreateGuideFragment);
        assertEquals("创建社团", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void createAssociationUploadsTheLogoAndTheServerHoldsTheNewAssociation() throws Exception {
        TestServer.login("13800000002");
        CreateAssociationActivity create = Robolectric.buildActivity(CreateAssociationActivity.class).setup().get();
        type(create, R.id.et_association_name, "清华棋社");
        type(create, R.id.et_school_desc, "围棋象棋都欢迎");
        TestServer.click(create.findViewById(R.id.btn_finish_create));
        // The school is checked before the logo, so a name and a description alone give 学校名称不能为空.
        assertEquals("学校名称不能为空", ShadowToast.getTextOfLatestToast());

        // The school comes back from the picker.
        TestServer.click(create.findViewById(R.id.ll_select_school));
        // Robolectric records startActivityForResult. receiveResult then hands the University back
        // to onActivityResult, as the school picker would.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        University university = new University();
        university.setName("清华大学");
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("university", university));
        TestServer.click(create.findViewById(R.id.btn_finish_create));
        // With a school chosen, the next missing field reported is the logo.
        assertEquals("请选择社团LOGO", ShadowToast.getTextOfLatestToast());

        // The logo: 从手机相册获取, then the crop.
        TestServer.click(create.findViewById(R.id.fl_association_logo));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks position 1 in the picker dialog's list, the album entry.
        picker.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(create).getNextStartedActivityForResult();
        // The album result carries a content URI; the screen answers by starting a crop, which is
        // read back as the next result request.
        shadowOf(create).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        // Robolectric does not run the crop activity, so three bytes are written to the crop file
        // before the crop result is delivered; the upload then has a file to read.
        Files.write(PhotoHelper.getCropFile().toPath(), new byte[] {1, 2, 3});
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, null);

        TestServer.click(create.findViewById(R.id.btn_finish_create));
        // Finishing comes only after the create request is answered, so the store is read after
        // this wait.
        TestServer.await(create::isFinishing);
        JsonObject created = server.store().find("associations", "name", "清华棋社");
        // The stored row carries ids: universityId u1002 and customerId c1002, the logged-in user.
        // The typed description is stored as description, and some logo value is stored.
        assertEquals("u1002", Store.str(created, "universityId"));
        assertEquals("c1002", Store.str(created, "customerId"));
        assertEquals("围棋象棋都欢迎", Store.str(created, "description"));
        assertNotNull(Store.str(created, "logo"));
        // After creating, the screen opens AssociationDetailActivity.
        assertEquals(AssociationDetailActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joiningByNumberStoresAnApplicationAndASecondApplicationIsRefused() {
        TestServer.login("13800000003");
        JoinAssociationActivity join = Robolectric.buildActivity(JoinAssociationActivity.class).setup().get();
        // Typing the number 10002 makes the screen look up the association; the join tap waits
        // until the name 北大篮球社 is shown.
        type(join, R.id.et_association_no, "10002");
        TextView name = (TextView) join.findViewById(R.id.tv_association_name);
        TestServer.await(() -> "北大篮球社".equals(name.getText().toString()));
        TestServer.click(join.findViewById(R.id.btn_join_association));
        // Exactly one DOING application from c1003 for asso1002 must exist once the wait ends.
        TestServer.await(() -> server.store().count("associationApplies", a -> "asso1002".equals(Store.str(a, "associationId"))
                && "c1003".equals(Store.str(a, "applyCustomerId")) && "DOING".equals(Store.str(a, "status"))) == 1);

        // 小红 already waits for 北大摄影协会's audit.
        TestServer.get();
        TestServer.login("13800000002");
        JoinAssociationActivity again = Robolectric.buildActivity(JoinAssociationActivity.class).setup().get();
        type(again, R.id.et_association_no, "10001");
        TextView name2 = (TextView) again.findViewById(R.id.tv_association_name);
        TestServer.await(() -> "北大摄影协会".equals(name2.getText().toString()));
        TestServer.click(again.findViewById(R.id.btn_join_association));
        // 小红 already has a waiting application for 10001, so the second join is refused with this
        // toast.
        TestServer.await(() -> "您已申请加入该社团，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void topicListOpensATopicWhoseDetailShowsItsDiscoveries() {
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        RecyclerView topics = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Waits for the topic titles. Row 0 is then taken to be tp1001, the topic whose detail
        // intent is checked.
        List<String> shown = TestServer.textsOnceShown(topics, "图书馆占座大作战");
        assertTrue(shown.contains("晒晒我的校园"));
        TestServer.click(topics.getChildAt(0));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tp1001", intent.getStringExtra("topic_id"));

        // The detail is built from the recorded intent, so it receives exactly the topic_id extra
        // the list sent.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        List<String> texts = TestServer.textsOnceShown(root(detail), "图书馆占座大作战");
        // 2人 is the participant count shown for this topic.
        assertTrue(texts.contains("2人"));
        // The 最热 tab's list (the screen is too short under Robolectric to lay its rows out).
        @SuppressWarnings("unchecked")
        BaseListFragment<Discovery, ?> hot = (BaseListFragment<Discovery, ?>) detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_topic_detail + ":0");
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its pages,
        // so this is the first page. Its two discoveries are compared as a set, so their order
        // does not matter.
        TestServer.await(() -> hot.getAdapter().getData().size() == 2);
        Set<String> contents = new HashSet<>();
        for (Discovery d : hot.getAdapter().getData()) contents.add(d.getContent());
        assertEquals(new HashSet<>(Arrays.asList("早上六点半就来图书馆排队，终于占到靠窗的位子了",
                "建议图书馆实行座位预约，大家觉得呢？")), contents);
    }

    private void addCoinRecord(String des, Date date) {
        // Builds a coinRecords row in the store for c1001, the user this test logs in as, worth 7
        // coins.
        JsonObject record = new JsonObject();
        record.addProperty("customerId", "c1001");
        record.addProperty("des", des);
        record.addProperty("num", 7);
        // Formats createDate with Store.DATE_FORMAT so the row uses the same date format the
        // store's own rows use.
        record.addProperty("createDate", new SimpleDateFormat(Store.DATE_FORMAT).format(date));
        server.store().add("coinRecords", record);
    }

    @Test
    public void coinRecordsListTheChosenMonthsRecords() {
        TestServer.login("13800000001");
        // One record dated now and one dated exactly a year back. For example, a record made in
        // March lands in March of the previous year, so switching only the year finds it.
        addCoinRecord("本月奖励", new Date());
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        addCoinRecord("去年奖励", lastYear.getTime());

        CoinRecordActivity activity = Robolectric.buildActivity(CoinRecordActivity.class).setup().get();
        // The screen opens on the current month, where num 7 is shown as +7.
        List<String> shown = TestServer.textsOnceShown(root(activity), "本月奖励");
        assertTrue(shown.contains("+7"));
        assertFalse(shown.contains("去年奖励"));
        // 注册送校园币 must not show for the current month.
        assertFalse(shown.contains("注册送校园币"));

        // Last year in the year spinner reloads that month.
        ((android.widget.Spinner) activity.findViewById(R.id.spinner_year)).setSelection(1);
        // Spinner position 1 is taken as last year. The list reloads for the same month of that
        // year, which holds only the back-dated record.
        shown = TestServer.textsOnceShown(root(activity), "去年奖励");
        assertFalse(shown.contains("本月奖励"));
    }

    @Test
    public void mallListsTheCreditGoods() {
        TestServer.login("13800000001");
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        List<String> shown = TestServer.textsOnceShown(root(mall), "校园定制保温杯");
        assertTrue(shown.contains("图书馆主题帆布包"));
        // 100校币 is a price from the goods list.
        assertTrue(shown.contains("100校币"));
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_mobile, "13800000001");
        type(login, R.id.edit_password, "654321");
        TestServer.click(login.findViewById(R.id.btn_login));
        // The first attempt uses the wrong password, so the test waits for any toast, and the
        // access token must still be null.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(null, UserUtils.getAccessToken());

        type(login, R.id.edit_password, "123456");
        TestServer.click(login.findViewById(R.id.btn_login));
        // With the right password the token is stored, MainActivity is started, and the stored
        // user info carries the nickname 小明.
        TestServer.await(() -> UserUtils.getAccessToken() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("小明", UserUtils.getUserInfo().getUser().getNickName());
    }
}
