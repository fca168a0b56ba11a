/*
 * Drives the chat screens and the enterprise registration end to end under Robolectric. Each chat
 * test logs in to the chat client, starts a screen with the intent the app would build, acts
 * through its views, and then checks both what the screen shows and what the chat client's
 * conversations or groups now hold. chatLogin and groupOwnedBy set up the chat client's state.
 * send, messages, find and findAll reach the input bar, the buttons and the message texts by type
 * rather than by id. The enterprise test checks the customer record in the ApiServer's store, and
 * its public edit helper is also used by LoginJoinsTest.
 */
package com.welsavex.client.social.message;

import static com.welsavex.TestServer.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import apiserver.ApiServer;
import apiserver.Store;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.common.ActGroupChatTask;
import com.welsavex.client.main.MainActivity;
import com.welsavex.client.user.business.BusinessInformationActivity;
import com.welsavex.client.user.business.BusinessInformationEditActivity;
import com.welsavex.client.user.self.ChooseRegisterIdentityActivity;
import com.welsavex.client.user.self.RegisterActivity;
import com.welsavex.server.domain.ActInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat screens, on the in-memory Hyphenate + EaseUI stand-ins (whose state outlives a test),
 * and the enterprise registration.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    @Before
    public void setUp() {
        // Called only so the shared ApiServer is in place before any screen sends a request; the
        // returned server is not needed here.
        TestServer.get();
    }

    @Test
    public void aMessageTypedInAChatFromAUsersPageShowsInTheConversation() {
        // The logged-in user is c1002, so the conversation read below is the one with c1001 and is
        // kept under that peer's id.
        chatLogin("c1002");
        // As UserCenterActivity's chat button starts it.
        Intent intent = new Intent().putExtra("chatType", 1).putExtra("userId", "c1001");
        ChatActivity chat = start(ChatActivity.class, intent);
        // The nanoTime suffix makes the text unique, so the check below cannot be satisfied by a
        // message left over from another run in the same conversation.
        String text = "明天活动见 " + System.nanoTime();
        send(chat, text);

        // The message must appear on the chat screen, and it must also be the newest entry in the
        // chat client's conversation.
        TestServer.textsOnceShown(chat.findViewById(R.id.content), text);
        List<String> sent = messages(EMClient.getInstance().chatManager()
                .getConversation("c1001", EMConversation.EMConversationType.Chat, false));
        // Only the last entry is compared, because earlier messages to c1001 may already be in the
        // conversation.
        assertEquals(text, sent.get(sent.size() - 1));
    }

    @Test
    public void anActivitysGroupChatOpensWithItsTitleAndTakesMessagesAndSettings() {
        chatLogin("c1001");
        // Only the title is set. joinGroupChat fills in the group, since act.getGroupId() is read
        // after the join.
        ActInfo act = new ActInfo();
        act.setTitle("周末爬山");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActGroupChatTask.joinGroupChat(host, act);
        // The join answers asynchronously, so the test waits until the host has queued an intent
        // before it takes that intent.
        TestServer.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());

        ChatActivity chat = start(ChatActivity.class, intent);
        // The chat screen's title comes from the activity's title, which travels in the intent
        // built by the task.
        assertEquals("周末爬山", chat.getTitle().toString());
        send(chat, "几点集合？");
        TestServer.textsOnceShown(chat.findViewById(R.id.content), "几点集合？");
        // Exactly one message is expected, so the group that joinGroupChat set on act starts with
        // an empty conversation.
        assertEquals(Arrays.asList("几点集合？"), messages(EMClient.getInstance().chatManager()
                .getConversation(act.getGroupId(), EMConversation.EMConversationType.GroupChat, false)));

        // clickMenuItem returns true only when the activity handled the settings item.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.menu_chat_setting));
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the group under the "group_id" extra, the same key the
        // members and settings screens are started with below.
        assertEquals(act.getGroupId(), settings.getStringExtra("group_id"));
    }

    @Test
    public void theMembersScreenListsEveryMemberButTheOwner() {
        // c1003 owns the group and m1..m12 are its members, twelve besides the owner.
        EMGroup group = groupOwnedBy("c1003", 12);
        ChatGroupMembersListActivity screen = start(ChatGroupMembersListActivity.class,
                new Intent().putExtra("group_id", group.getGroupId()));

        // The test waits until the last member, m12, is shown, so every row is in place before the
        // comparison.
        List<String> shown = TestServer.textsOnceShown(screen.findViewById(R.id.fl_content), "m12");
        List<String> members = group.getMembers();
        // remove(Object) drops the owner if getMembers lists it. The expected list is then
        // m1..m12, in the group's order.
        members.remove("c1003");
        // Only the first twelve texts are compared, one per member, so any other text that follows
        // them on the screen is ignored.
        assertEquals(members, shown.subList(0, 12));
        assertFalse(shown.contains("c1003"));
    }

    @Test
    public void leavingTheGroupInItsSettingsTakesTheUserOutAndClosesTheChat() {
        EMGroup group = groupOwnedBy("c1003", 12);
        // groupOwnedBy left the client logged in as the owner, so the test switches to member m1,
        // who is the one who leaves.
        chatLogin("m1");
        // chatType 2 with the group id as userId opens the group chat. That chat must be open so
        // the test can check that leaving closes it.
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("chatType", 2)
                .putExtra("userId", group.getGroupId()));
        ChatSettingActivity settings = start(ChatSettingActivity.class,
                new Intent().putExtra("group_id", group.getGroupId()));
        // The settings show the first ten members and the link to all of them.
        List<String> shown = TestServer.textsOnceShown(settings.findViewById(R.id.fl_content), "m10");
        // m10 shown and m11 absent means the grid stops at ten members; the more link stays
        // visible for the rest.
        assertFalse(shown.contains("m11"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_more_group_list).getVisibility());

        // The exit button only opens a confirmation dialog. The positive button is what actually
        // leaves the group.
        TestServer.click(settings.findViewById(R.id.btn_exit_group));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // The test waits for the settings screen to finish, then checks that m1 is out of the
        // group and that the chat opened earlier is also finishing.
        TestServer.await(settings::isFinishing);
        assertFalse(group.getMembers().contains("m1"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void anEnterpriseRegistersThroughVerifyAndItsInformationScreen() {
        ApiServer server = TestServer.get();
        // The identity screen is started directly here. Choosing enterprise and then next makes it
        // queue the register screen's intent.
        ChooseRegisterIdentityActivity choose = start(ChooseRegisterIdentityActivity.class, new Intent());
        TestServer.click(choose.findViewById(R.id.iv_choose_enterprise));
        TestServer.click(choose.findViewById(R.id.btn_next));
        RegisterActivity register = start(RegisterActivity.class, shadowOf(choose).getNextStartedActivity());
        // On the enterprise path the register button reads 下一步, because the information form still
        // follows.
        assertEquals("下一步", ((Button) register.findViewById(R.id.btn_reg)).getText().toString());
        ((EditText) register.findViewById(R.id.edit_mobile)).setText("13900000009");
        TestServer.click(register.findViewById(R.id.btn_captcha));
        // The server records a captcha for the number only once the request arrives, so the test
        // waits before reading it back to type.
        TestServer.await(() -> server.getCaptcha("13900000009") != null);
        ((EditText) register.findViewById(R.id.edit_captcha)).setText(server.getCaptcha("13900000009"));
        ((EditText) register.findViewById(R.id.edit_password)).setText("secret1");
        TestServer.click(register.findViewById(R.id.btn_reg));
        // Registration answers asynchronously. The information screen is taken from register's
        // queue once it is there.
        TestServer.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        BusinessInformationActivity info = start(BusinessInformationActivity.class,
                shadowOf(register).getNextStartedActivity());

        // Each edit call fills one row through its own edit screen, and the row's value is what
        // the stored record is checked against below.
        edit(info, R.id.ll_enterprise_name, "维萨科技");
        edit(info, R.id.ll_enterprise_desc, "校园活动服务");
        edit(info, R.id.ll_enterprise_contact, "02012345678");
        // The logo, 从相册选取.
        TestServer.click(info.findViewById(R.id.iv_enterprise_logo));
        // The logo tap opens a dialog, and its album option starts a picker for a result.
        TestServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_album));
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns bytes {1, 2, 3} for this URI, so the screen reads exactly
        // those bytes as the logo it uploads.
        shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        while (shadowOf(info).getNextStartedActivity() != null) continue; // the edit and album screens
        // With the queue drained of the edit and album intents, the next started activity can only
        // come from the registration button.
        TestServer.click(info.findViewById(R.id.btn_enterprise_reg));
        TestServer.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        JsonObject enterprise = server.store().find("customers", "loginName", "13900000009");
        // The stored customer must carry the enterprise type, the three edited fields under the
        // server's names name, brief and contact, and a logo upload with the picked bytes.
        assertEquals("ENTERPRISE", Store.str(enterprise, "type"));
        assertEquals("维萨科技", Store.str(enterprise, "name"));
        assertEquals("校园活动服务", Store.str(enterprise, "brief"));
        assertEquals("02012345678", Store.str(enterprise, "contact"));
        assertArrayEquals(new byte[] {1, 2, 3}, server.getUpload(Store.str(enterprise, "logo")));
    }

    /** Taps a row of the enterprise information screen and types the value on the edit screen it opens. */
    public static void edit(BusinessInformationActivity info, int row, String value) {
        TestServer.click(info.findViewById(row));
        // The row starts its edit screen for a result. The request intent is kept so the answer
        // can be matched to it below.
        ShadowActivity.IntentForResult opened = shadowOf(info).getNextStartedActivityForResult();
        BusinessInformationEditActivity edit = start(BusinessInformationEditActivity.class, opened.intent);
        ((EditText) edit.findViewById(R.id.et_edit_content)).setText(value);
        // Going back is what makes the edit screen set its result. The result code and intent are
        // then read from its shadow.
        edit.onBackPressed();
        // Delivering the result against the original request intent lets the information screen
        // take the value as the answer to that row.
        shadowOf(info).receiveResult(opened.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Logs in to the chat service as LoginActivity does, the user's id for name and password. */
    private static void chatLogin(String user) {
        // The password is the same as the user id, so a user such as c1002 logs in with c1002 /
        // c1002.
        EMClient.getInstance().login(user, user, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                // A failed login fails the test through this AssertionError instead of going
                // unnoticed.
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Idling the main looper runs what the login queued there before the caller starts any
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new group made by owner, with members m1..mN besides the owner. */
    private static EMGroup groupOwnedBy(String owner, int count) {
        chatLogin(owner);
        String[] members = new String[count];
        // Member names are m1 through m<count>. For example, count 12 gives m1..m12, and the owner
        // is not among them.
        for (int i = 0; i < count; i++) members[i] = "m" + (i + 1);
        try {
            return EMClient.getInstance().groupManager().createGroup("球队", "球队", members, null, null);
        } catch (Exception e) {
            // The checked exception from createGroup is wrapped, so callers need no throws clause
            // and the test fails with its cause.
            throw new AssertionError(e);
        }
    }

    /** Types the text into the chat's input bar and taps 发送. */
    private static void send(ChatActivity chat, String text) {
        // The input menu is found by type inside the content view, because the test code has no id
        // for it.
        EaseChatInputMenu input = find(chat.findViewById(R.id.content), EaseChatInputMenu.class);
        find(input, EditText.class).setText(text);
        Button sendButton = null;
        for (Button button : findAll(input, Button.class)) {
            // contentEquals compares against the button's CharSequence text. If several buttons
            // read 发送, the last one found is used.
            if ("发送".contentEquals(button.getText())) sendButton = button;
        }
        TestServer.click(sendButton);
    }

    private static List<String> messages(EMConversation conversation) {
        List<String> texts = new ArrayList<>();
        // The fully qualified EMMessage type is used because that class is not imported.
        for (com.hyphenate.chat.EMMessage message : conversation.getAllMessages()) {
            // Every body is cast to a text body, so the conversations read here must hold only
            // text messages.
            texts.add(((EMTextMessageBody) message.getBody()).getMessage());
        }
        return texts;
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // Takes the first match in depth-first order. An empty result makes get(0) throw
        // IndexOutOfBoundsException.
        return findAll(root, type).get(0);
    }

    private static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // The root is checked before its children, so matches come in depth-first pre-order: each
        // parent before its subtree, with siblings in child order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
