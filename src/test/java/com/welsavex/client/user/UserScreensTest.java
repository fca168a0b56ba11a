/*
 * Drives the user screens (profile, feedback, own posts, favorites, follows, likes, messages,
 * password reset and settings) under Robolectric against the server that TestServer.get() returns.
 * After each screen acts, the test checks both what is on screen and what the server's store or
 * UserUtils now holds. Every test except the password reset first logs in a seeded account through
 * TestServer and only then builds its activity. The password reset starts logged out and must end
 * logged out. List checks go through shown, so a check that a text is absent only runs after an
 * expected text has appeared.
 */
package com.welsavex.client.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apiserver.ApiServer;
import apiserver.Store;

import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.activity.SettingActivity;
import com.welsavex.client.main.MainActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.util.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Fetched again before every test; its store() is read to check what a screen wrote, and
     * getCaptcha reads the SMS code a screen requested.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /**
     * Passes the window's root view and one expected text to TestServer.textsOnceShown. The tests
     * use the returned list as the screen's texts once that text has appeared, so a contains or
     * absence check made on it runs only after the list has loaded.
     */
    private static List<String> shown(Activity activity, String text) {
        return TestServer.textsOnceShown(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth first, in child order, and returns the first EditText under view, or null if
     * the tree has none. setNickName uses it on the dialog's decor view, where the input is not
     * looked up by an id.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) return edit;
            }
        }
        return null;
    }

    /**
     * Assumes that clicking btn_name shows an AlertDialog as the latest dialog and that the dialog
     * holds an input; otherwise the cast or the setText on findEdit's null result throws.
     */
    private void setNickName(UserInfoActivity activity, String name) {
        TestServer.click(activity.findViewById(R.id.btn_name));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText(name);
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void userInfoChangesTheNicknameOnTheServerAndRejectsAOneCharacterName() {
        TestServer.login("13800000001");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waits for the seeded nickname line; the school line must then be on screen as well.
        assertTrue(shown(activity, "小明 >").contains("北京大学 >"));

        setNickName(activity, "明");
        // A one-character name is refused with a toast. The server value is checked only after the
        // valid rename below.
        assertEquals("昵称为2-20个字符", ShadowToast.getTextOfLatestToast());

        setNickName(activity, "大明");
        // Waits for the new nickname to appear before reading the toast, so the toast read is the
        // one for the rename.
        shown(activity, "大明 >");
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        // The rename must reach both the server's customer record and the customer cached in
        // UserUtils.
        assertEquals("大明", Store.str(server.store().find("customers", "loginName", "13800000001"), "nickName"));
        assertEquals("大明", UserUtils.getCustomer().getNickName());
    }

    @Test
    public void feedbackIsStoredOnTheServerWithTheUsersMobile() {
        TestServer.login("13800000002");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestServer.click(activity.findViewById(R.id.btn_submit));
        // Submitting with no content is refused with a toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("希望增加夜间模式");
        ((EditText) activity.findViewById(R.id.edit_contact)).setText("xh@example.com");
        TestServer.click(activity.findViewById(R.id.btn_submit));
        // The activity finishing is the sign that the submission is done; the store is read only
        // after this.
        TestServer.await(activity::isFinishing);

        JsonObject feedback = server.store().find("feedbacks", "content", "希望增加夜间模式");
        assertNotNull(feedback);
        // The mobile is never typed on this screen, so it has to come from the logged-in account.
        assertEquals("13800000002", Store.str(feedback, "mobile"));
        assertEquals("xh@example.com", Store.str(feedback, "email"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void myPublishListsTheUsersDiscoveriesActivitiesAndJobs() {
        TestServer.login("13800000001");
        MyPublishActivity activity = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        // Each call waits for one item of a different kind. The list from the last call must lack
        // the two texts asserted below.
        shown(activity, "周末有一起去打篮球的吗？");
        shown(activity, "人工智能前沿讲座");
        List<String> texts = shown(activity, "咖啡店兼职服务员");
        assertFalse(texts.contains("今天图书馆人好多，占座失败😂"));
        assertFalse(texts.contains("初中数学家教"));
    }

    @Test
    public void myFavoriteListsTheCollectedActivityAndDiscovery() {
        TestServer.login("13800000001");
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        shown(activity, "新年音乐会");
        // Waits for the collected activity, then for the discovery, before the absence check.
        assertFalse(shown(activity, "【通知】本周五晚七点大礼堂举办迎新晚会，欢迎参加！").contains("校园马拉松"));
    }

    @Test
    public void myFocusListsTheFollowedUsers() {
        TestServer.login("13800000001");
        MyFocusActivity activity = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        // The followed account must be listed and the other account must not.
        assertFalse(shown(activity, "校园活动君").contains("小红"));
    }

    @Test
    public void myLikeListsWhoLikedTheUsersPosts() {
        TestServer.login("13800000001");
        MyLikeActivity activity = Robolectric.buildActivity(MyLikeActivity.class).setup().get();
        shown(activity, "校园活动君");
        shown(activity, "小红");
    }

    @Test
    public void messageCenterListsOnlyTheUsersMessages() {
        TestServer.login("13800000001");
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        shown(activity, "小红关注了你");
        List<String> texts = shown(activity, "欢迎加入校园生活，快去发现身边的活动吧！");
        // A message text that this screen must not list.
        assertFalse(texts.contains("您已成功报名活动「校园马拉松」"));
    }

    @Test
    public void forgetPasswordResetsWithTheSmsCaptchaAndTheNewPasswordLogsIn() throws Exception {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_mobile)).setText("13800000002");
        TestServer.click(activity.findViewById(R.id.btn_captcha));
        // The code is read back from the server once the request has reached it, and typed in as a
        // user would.
        TestServer.await(() -> server.getCaptcha("13800000002") != null);

        ((EditText) activity.findViewById(R.id.edit_captcha)).setText(server.getCaptcha("13800000002"));
        ((EditText) activity.findViewById(R.id.edit_password)).setText("newpass1");
        TestServer.click(activity.findViewById(R.id.btn_commit));
        // Waits until the commit has started at least one activity.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Robolectric hands back the latest start first: login on top of the main screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second intent taken is the main screen, so after a reset both screens are started.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The reset leaves the user logged out rather than signing in with the new password.
        assertFalse(UserUtils.hasLogin());

        Customer customer = new Customer();
        customer.setLoginName("13800000002");
        customer.setPassword("newpass1");
        // A direct synchronous login with the new password must yield a session id, which shows
        // the server saved that password.
        assertNotNull(ServiceFactory.create(CustomerApi.class).login(customer).execute().body().getData().getSessionId());
    }

    @Test
    public void settingsLogsOutAfterConfirmation() {
        TestServer.login("13800000001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestServer.click(activity.findViewById(R.id.setting_exit));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // Confirming the dialog both closes the screen and clears the login and the cached user
        // info.
        assertTrue(activity.isFinishing());
        assertFalse(UserUtils.hasLogin());
        assertNull(UserUtils.getUserInfo());
    }
}
