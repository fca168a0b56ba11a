/*
 * Walks user journeys that begin at the login screen: registering as a student or as an
 * enterprise, the chat login that follows, and the association tab, which turns from the creation
 * guide into the user's own associations. Each test drives screens through their views and takes
 * each next screen from the intent the previous activity started, using next and start. It then
 * checks the ApiServer's store or the texts of a chat message list. start asserts that an
 * app-built intent names the expected class before the activity is built, and next waits until an
 * activity has started a screen. Every registration uses a mobile number of its own.
 */
package com.welsavex.client.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.view.ViewGroup;
import android.widget.EditText;

import apiserver.ApiServer;
import apiserver.Store;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.social.message.ChatScreensTest;
import com.welsavex.client.main.MainActivity;
import com.welsavex.client.social.association.AssociationCreateGuideFragment;
import com.welsavex.client.social.association.MyAssociationFragment;
import com.welsavex.client.social.association.create.CreateAssociationActivity;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.client.social.message.ChatActivity;
import com.welsavex.client.user.business.BusinessCertificationActivity;
import com.welsavex.client.user.business.BusinessInformationActivity;
import com.welsavex.client.user.self.ChooseRegisterIdentityActivity;
import com.welsavex.client.user.self.RegisterActivity;
import com.welsavex.client.user.self.UserCompleteInfoActivity;
import com.welsavex.server.domain.AssociationApply;
import com.welsavex.server.domain.University;
import com.welsavex.util.PhotoHelper;
import com.welsavex.util.UserSession;
import com.welsavex.util.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The program's login screen (client.user.LoginActivity, as the user tab opens it) and what it
 * joins: registration, the chat service and the association tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJoinsTest {

    /**
     * Set in setUp and used to read captchas and stored customers.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @Test
    public void studentsRegisterFromTheLoginScreenAndLandOnTheMainScreenLoggedInToChat() {
        // Each pass registers and chats as a different new student. charAt(10) is the number's
        // last digit, so the nicknames end in 1 and 3.
        for (String mobile : new String[] {"13900000021", "13900000023"}) {
            RegisterActivity register = registerFromLogin(R.id.iv_choose_students, mobile);
            // next waits until the register screen has queued the profile screen.
            UserCompleteInfoActivity complete = start(UserCompleteInfoActivity.class, next(register));
            ((EditText) complete.findViewById(R.id.et_user_nickname)).setText("新同学" + mobile.charAt(10));
            TestServer.click(complete.findViewById(R.id.rb_female));
            TestServer.click(complete.findViewById(R.id.btn_go));

            // After a student completes the profile, the student lands on the main screen, with
            // the nickname stored and the session logged in.
            assertEquals(MainActivity.class.getName(), next(complete).getComponent().getClassName());
            JsonObject student = server.store().find("customers", "loginName", mobile);
            assertEquals("新同学" + mobile.charAt(10), Store.str(student, "nickName"));
            assertTrue(UserUtils.hasLogin());
            // The first 私信 goes out as the new student.
            shadowOf(Looper.getMainLooper()).idle();
            // The chat is opened right after registering, so this message is sent by the newly
            // registered account.
            ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("chatType", 1).putExtra("userId", "c1003"));
            send(chat, "你好");
            // The message list shows the sender's id and then the text. For a new student that is
            // their customerId followed by 你好, and nothing else.
            List<String> sent = Arrays.asList(Store.str(student, "customerId"), "你好");
            // The comparison is for equality, so the new student's conversation with c1003 must
            // hold only this one message.
            TestServer.await(() -> sent.equals(TestServer.texts(find(chat.findViewById(R.id.content), EaseChatMessageList.class))));
        }
    }

    @Test
    public void completingTheProfileKeepsTheRegisteredStudentInTheSession() {
        RegisterActivity register = registerFromLogin(R.id.iv_choose_students, "13900000024");
        UserCompleteInfoActivity complete = start(UserCompleteInfoActivity.class, next(register));
        ((EditText) complete.findViewById(R.id.et_user_nickname)).setText("新同学");
        TestServer.click(complete.findViewById(R.id.btn_go));
        next(complete);
        JsonObject student = server.store().find("customers", "loginName", "13900000024");
        // Id and nickname are joined so that a single assertion shows both session values whenever
        // either one differs.
        assertEquals(Store.str(student, "customerId") + " 新同学", UserSession.getUserId() + " " + UserSession.getCustomer().getNickName());
    }

    @Test
    public void anEnterpriseRegistersFromTheLoginScreenWithItsCertification() {
        RegisterActivity register = registerFromLogin(R.id.iv_choose_enterprise, "13900000022");
        BusinessInformationActivity info = start(BusinessInformationActivity.class, next(register));
        // The row edits reuse ChatScreensTest's helper, so this test follows the same edit-screen
        // round trip.
        ChatScreensTest.edit(info, R.id.ll_enterprise_name, "维萨科技");
        ChatScreensTest.edit(info, R.id.ll_enterprise_desc, "校园活动服务");
        ChatScreensTest.edit(info, R.id.ll_enterprise_contact, "02012345678");
        TestServer.click(info.findViewById(R.id.iv_enterprise_logo));
        // pickFromAlbum builds its URI from the image length, so the logo {1} is read from media/1
        // and the licence {7, 8, 9} from media/3. The two images never collide.
        pickFromAlbum(info, new byte[] {1});

        // 企业认证: the licence data comes back when the user goes back.
        TestServer.click(info.findViewById(R.id.ll_identity_verify));
        // The certification screen is started for a result, and its licence data comes back
        // through that request.
        ShadowActivity.IntentForResult opened = shadowOf(info).getNextStartedActivityForResult();
        BusinessCertificationActivity certification = start(BusinessCertificationActivity.class, opened.intent);
        ((EditText) certification.findViewById(R.id.et_enterprise_full_name)).setText("维萨科技有限公司");
        ((EditText) certification.findViewById(R.id.et_legal_representative)).setText("张三");
        TestServer.click(certification.findViewById(R.id.iv_business_license));
        pickFromAlbum(certification, new byte[] {7, 8, 9});
        certification.onBackPressed();
        // The certification result is delivered against the original request, just as the row
        // edits are.
        shadowOf(info).receiveResult(opened.intent, shadowOf(certification).getResultCode(), shadowOf(certification).getResultIntent());

        while (shadowOf(info).getNextStartedActivity() != null) continue; // the screens opened so far
        // The queue is drained of every screen opened so far, so next(info) can only return what
        // the registration button starts.
        TestServer.click(info.findViewById(R.id.btn_enterprise_reg));
        assertEquals(MainActivity.class.getName(), next(info).getComponent().getClassName());
        // The certification fields are stored on the customer in a nested authentication object,
        // and the licence image is stored as an upload.
        JsonObject authentication = server.store().find("customers", "loginName", "13900000022").getAsJsonObject("authentication");
        assertEquals("维萨科技有限公司", Store.str(authentication, "name"));
        assertEquals("张三", Store.str(authentication, "legalPersonName"));
        assertArrayEquals(new byte[] {7, 8, 9}, server.getUpload(Store.str(authentication, "businessLicenseImg1")));
    }

    @Test
    public void loggingInTurnsTheAssociationTabAndAMemberReadsTheMessagesSentFromIt() {
        MainActivity main = associationTab();
        // Before login the tab shows the creation guide.
        TestServer.await(() -> associationContent(main) instanceof AssociationCreateGuideFragment);
        // 小明 (c1001) runs 北大篮球社 and joined 北大摄影协会, which 校园活动君 (c1003) runs.
        logIn("13800000001");
        // Logging in changes the tab's fragment in place, without restarting the main screen.
        TestServer.await(() -> associationContent(main) instanceof MyAssociationFragment);
        assertEquals("我的社团", main.getSupportActionBar().getTitle().toString());

        RecyclerView associations = (RecyclerView) associationContent(main).getView().findViewById(R.id.rv_my_association);
        TestServer.textsOnceShown(associations, "北大摄影协会");
        TestServer.click(rowShowing(associations, "北大摄影协会"));
        AssociationDetailActivity detail = start(AssociationDetailActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView members = (RecyclerView) detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.rv_member_list);
        // The test waits until the adapter is set and both member rows are laid out, because the
        // index chosen below depends on both.
        TestServer.await(() -> members.getAdapter() != null && members.getChildCount() == 2);
        @SuppressWarnings("unchecked")
        List<AssociationApply> applies = ((BaseQuickAdapter<AssociationApply>) members.getAdapter()).getData();
        // Row i is taken to show applies[i]. If c1003 is first in the data, row 0 is clicked,
        // otherwise row 1.
        TestServer.click(members.getChildAt("c1003".equals(applies.get(0).getApplyCustomerId()) ? 0 : 1));
        UserCenterActivity userCenter = start(UserCenterActivity.class, shadowOf(detail).getNextStartedActivity());
        TestServer.click(userCenter.findViewById(R.id.ll_chat));
        ChatActivity chat = start(ChatActivity.class, shadowOf(userCenter).getNextStartedActivity());
        send(chat, "周六外拍几点？");
        send(chat, "我带三脚架");
        // Two messages show as sender id then text, in order. The sender is c1001, the account
        // logged in above.
        List<String> sent = Arrays.asList("c1001", "周六外拍几点？", "c1001", "我带三脚架");
        TestServer.await(() -> sent.equals(TestServer.texts(find(chat.findViewById(R.id.content), EaseChatMessageList.class))));

        logIn("13800000003");
        // After logging in as the other account, the conversation with c1001 must show the same
        // four texts, so both messages reached their recipient.
        ChatActivity read = start(ChatActivity.class, new Intent().putExtra("chatType", 1).putExtra("userId", "c1001"));
        TestServer.await(() -> sent.equals(TestServer.texts(find(read.findViewById(R.id.content), EaseChatMessageList.class))));
    }

    @Test
    public void creatingAnAssociationFromTheGuideTurnsTheAssociationTab() throws Exception {
        // 小红's applications are still waiting.
        TestServer.login("13800000002");
        // The login is done before the main screen is built, so the tab starts logged in.
        MainActivity main = associationTab();
        // The guide is still shown, because a logged-in user whose applications are not yet
        // approved has no association to list.
        TestServer.await(() -> associationContent(main) instanceof AssociationCreateGuideFragment);
        TestServer.click(associationContent(main).getView().findViewById(R.id.btn_create_association));
        CreateAssociationActivity create = start(CreateAssociationActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.et_association_name)).setText("清华棋社");
        TestServer.click(create.findViewById(R.id.ll_select_school));
        University university = new University();
        university.setName("清华大学");
        // The school picker is answered directly with a University extra. Only the name is set on
        // it.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("university", university));
        TestServer.click(create.findViewById(R.id.fl_association_logo));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        // The crop file is written before the crop result arrives, so the screen finds image bytes
        // there. That result carries no intent.
        Files.write(PhotoHelper.getCropFile().toPath(), new byte[] {1, 2, 3});
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestServer.click(create.findViewById(R.id.btn_finish_create));

        // Finishing the creation turns the tab to the user's associations without a new login.
        TestServer.await(() -> associationContent(main) instanceof MyAssociationFragment);
        assertEquals("我的社团", main.getSupportActionBar().getTitle().toString());
    }

    /** From the login screen's 立即注册, as the identity picked on the next screen, up to 注册 with the SMS code. */
    private RegisterActivity registerFromLogin(int identity, String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // btn_reg on the login screen opens the identity choice, and the chosen identity decides
        // which screen follows registration.
        TestServer.click(login.findViewById(R.id.btn_reg));
        ChooseRegisterIdentityActivity choose = start(ChooseRegisterIdentityActivity.class, shadowOf(login).getNextStartedActivity());
        TestServer.click(choose.findViewById(identity));
        TestServer.click(choose.findViewById(R.id.btn_next));
        RegisterActivity register = start(RegisterActivity.class, shadowOf(choose).getNextStartedActivity());
        ((EditText) register.findViewById(R.id.edit_mobile)).setText(mobile);
        TestServer.click(register.findViewById(R.id.btn_captcha));
        TestServer.await(() -> server.getCaptcha(mobile) != null);
        ((EditText) register.findViewById(R.id.edit_captcha)).setText(server.getCaptcha(mobile));
        ((EditText) register.findViewById(R.id.edit_password)).setText("secret1");
        TestServer.click(register.findViewById(R.id.btn_reg));
        // Returns once the register button has been clicked, without waiting. Callers get the next
        // screen through next(register).
        return register;
    }

    /** Logs in on the login screen as the user tab opens it, and lets the chat login answer. */
    private static void logIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        TestServer.click(login.findViewById(R.id.btn_login));
        // next waits for the login to succeed and start its screen. The following idle runs
        // whatever the chat login queued on the main looper.
        next(login);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, once the activity has started one. */
    private static Intent next(Activity activity) {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The intent is peeked while waiting and taken only once it exists, so the queue loses no
        // entry while polling.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MainActivity associationTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment associationContent(MainActivity main) {
        // The tab's current content is whichever fragment fills fl_content, and the tests wait on
        // its type to see the tab turn.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static View rowShowing(ViewGroup list, String text) {
        // Only direct children are checked, each with all the texts it holds. The first child
        // showing the text is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestServer.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Answers the album picker that the dialog's 从相册选取 opens with an image of the bytes. */
    private static void pickFromAlbum(Activity activity, byte[] image) {
        TestServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_album));
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // The URI ends with the image's length, giving a distinct URI for each image size used
        // here.
        Uri picked = Uri.parse("content://media/external/images/media/" + image.length);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Types the text into the chat's input bar and taps 发送. */
    private static void send(ChatActivity chat, String text) {
        EaseChatInputMenu input = find(chat.findViewById(R.id.content), EaseChatInputMenu.class);
        find(input, EditText.class).setText(text);
        // The send button is looked for among the direct children of the input menu's first child,
        // by its 发送 text.
        TestServer.click(rowShowing((ViewGroup) input.getChildAt(0), "发送"));
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // Stops at the first match in depth-first order and returns null when there is none,
        // unlike ChatScreensTest's find, which throws on an empty result.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the screen that the intent names (one the app started), or else names it. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // An intent started by the app must already name this class. An intent built by a test has
        // no component and is only given one here.
        if (intent.getComponent() != null) assertEquals(type.getName(), intent.getComponent().getClassName());
        // The package is fixed to com.welsavex, so intents built by the tests resolve to the app's
        // own activities.
        intent.setClassName("com.welsavex", type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
