/*
 * Covers the association screens under Robolectric against the test API server. Detail screens are
 * started with an Association fetched through the app's own AssociationApi search, the same kind
 * of object the lists hand over. Each detail is returned only after the association's name is
 * shown. Pages of the detail's pager are found by their FragmentPagerAdapter tag and read through
 * their adapters: the info tab is position 0, activities 1 and notices 2. Tests log in as
 * whichever user has the role they need, act through clicks, menu items and typed text, then check
 * the server's store and the screen.
 */
package com.welsavex.client.social.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.Store;

import com.google.gson.JsonObject;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.social.association.actlive.ActLiveDetailActivity;
import com.welsavex.client.social.association.actlive.ActLivePublishActivity;
import com.welsavex.client.social.association.create.AssociationBySchoolActivity;
import com.welsavex.client.social.association.detail.AssociationAuditActivity;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.client.social.association.detail.AssociationInfoActivity;
import com.welsavex.client.social.association.detail.AssociationMemberListActivity;
import com.welsavex.client.social.association.detail.AssociationPublishNoticeActivity;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.AssociationNotice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * G3 association screens against the API server stand-in, each started as its caller starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationScreensTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The server whose store the audit, notice, edit, like and publish tests read back.
        server = TestServer.get();
    }

    private static View root(Activity activity) {
        // android.R.id.content wraps the whole layout, so texts gathered from it cover every view
        // on the screen.
        return activity.findViewById(android.R.id.content);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling after setText runs any work the field's text watchers posted before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The association as the lists (search, my associations) hand it to the detail screen. */
    private static Association listed(String keyword) throws Exception {
        // Runs the search synchronously with execute(). get(0) takes the first match and throws if
        // the search returns none.
        return ServiceFactory.create(AssociationApi.class).searchAssociation(keyword, null).execute().body().getData().get(0);
    }

    private static AssociationDetailActivity detail(Association association) {
        Intent intent = new Intent().putExtra("association", association);
        AssociationDetailActivity detail = Robolectric.buildActivity(AssociationDetailActivity.class, intent).setup().get();
        // Waits until the name is shown so the detail's first load has landed before the caller
        // inspects it.
        TestServer.textsOnceShown(root(detail), association.getName());
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseListFragment<T, ?> tab(AssociationDetailActivity detail, int position) {
        // Pages of view_pager carry FragmentPagerAdapter's tag android:switcher:<pager
        // id>:<position>; the unchecked cast relies on the caller's item type.
        return (BaseListFragment<T, ?>) detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static List<String> notices(AssociationDetailActivity detail) {
        // Notices are read from the page at position 2, in adapter order, which the tests check to
        // be newest first.
        BaseListFragment<AssociationNotice, ?> notices = tab(detail, 2);
        List<String> contents = new ArrayList<>();
        for (AssociationNotice n : notices.getAdapter().getData()) contents.add(n.getContent());
        return contents;
    }

    @Test
    public void detailShowsTheAssociationWithItsInfoActivitiesAndNoticesTabs() throws Exception {
        // 小明 is a member of 北大摄影协会, which 校园活动君 runs.
        TestServer.login("13800000001");
        // The keyword 摄影 finds 北大摄影协会.
        AssociationDetailActivity detail = detail(listed("摄影"));
        List<String> shown = TestServer.textsOnceShown(root(detail), "社团负责人：校园活动君");
        assertTrue(shown.contains("社团ID：10001"));
        assertTrue(shown.contains("所属学校：北京大学"));
        assertTrue(shown.contains("小伙伴2人"));
        Button join = (Button) detail.findViewById(R.id.btn_join);
        // For a member the join button reads 已经加入 and is disabled, and the publish icon stays
        // hidden.
        TestServer.await(() -> "已经加入".equals(join.getText().toString()));
        assertFalse(join.isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_association_publish).getVisibility());

        BaseListFragment<ActInfo, ?> acts = tab(detail, 1);
        // Tab 1 must end up with three activities, whose titles are then compared regardless of
        // order.
        TestServer.await(() -> acts.getAdapter().getData().size() == 3);
        List<String> titles = new ArrayList<>();
        for (ActInfo act : acts.getAdapter().getData()) titles.add(act.getTitle());
        assertTrue(titles.containsAll(Arrays.asList("校园马拉松", "新年音乐会", "香山秋游")));

        TestServer.await(() -> notices(detail).size() == 2);
        // Both seeded notices, in this exact order.
        assertEquals(Arrays.asList("本周六上午九点在未名湖边外拍，请带好相机。", "欢迎新成员加入摄影协会！"), notices(detail));
    }

    @Test
    public void memberListFromTheInfoTabListsTheMembersOnly() throws Exception {
        AssociationDetailActivity detail = detail(listed("摄影"));
        // Runs without a login. The more button on the info page, at position 0, opens the member
        // list.
        TestServer.click(detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0")
                .getView().findViewById(R.id.btn_member_more));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AssociationMemberListActivity.class.getName(), intent.getComponent().getClassName());

        AssociationMemberListActivity members = Robolectric.buildActivity(AssociationMemberListActivity.class, intent).setup().get();
        // The member list must show 小明 and 校园活动君.
        List<String> shown = TestServer.textsOnceShown(root(members), "小明");
        assertTrue(shown.contains("校园活动君"));
        // 小红 still waits for the audit.
        assertFalse(shown.contains("小红"));
    }

    @Test
    public void creatorAcceptsAWaitingApplicationAndTheServerHoldsTheMember() throws Exception {
        // The login 13800000003 is the creator here. For the creator the join button reads 社员审核
        // and opens the audit screen.
        TestServer.login("13800000003");
        AssociationDetailActivity detail = detail(listed("摄影"));
        Button join = (Button) detail.findViewById(R.id.btn_join);
        TestServer.await(() -> "社员审核".equals(join.getText().toString()));
        TestServer.click(join);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AssociationAuditActivity.class.getName(), intent.getComponent().getClassName());

        AssociationAuditActivity audit = Robolectric.buildActivity(AssociationAuditActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) audit.findViewById(R.id.recycler_view);
        TestServer.textsOnceShown(list, "小红");
        // Passes row 0, taken to be 小红's waiting application.
        TestServer.click(list.getChildAt(0).findViewById(R.id.btn_pass));
        TestServer.await(() -> "已通过".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one SUCCESS application from c1002 for asso1001 must be stored once the 已通过
        // toast shows.
        assertEquals(1, server.store().count("associationApplies", a -> "asso1001".equals(Store.str(a, "associationId"))
                && "c1002".equals(Store.str(a, "applyCustomerId")) && "SUCCESS".equals(Store.str(a, "status"))));
        // After passing, the row leaves the audit list.
        TestServer.await(() -> !TestServer.texts(list).contains("小红"));
    }

    @Test
    public void publishedNoticeShowsInTheDetailsNoticeTab() throws Exception {
        TestServer.login("13800000003");
        // The detail's publish window puts the association id.
        Intent intent = new Intent().putExtra("associationId", "asso1001");
        AssociationPublishNoticeActivity publish = Robolectric.buildActivity(AssociationPublishNoticeActivity.class, intent).setup().get();
        // Publishing with empty content only shows a toast; the screen stays open.
        shadowOf(publish).clickMenuItem(R.id.menu_publish_notice);
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());

        type(publish, R.id.et_notice_content, "下周日举办摄影展");
        shadowOf(publish).clickMenuItem(R.id.menu_publish_notice);
        TestServer.await(publish::isFinishing);
        // The test expects the new notice at index 2 of asso1001's notices, after the two already
        // there.
        assertEquals("下周日举办摄影展", Store.str(server.store().where("associationNotices",
                n -> "asso1001".equals(Store.str(n, "associationId"))).get(2), "content"));

        AssociationDetailActivity detail = detail(listed("摄影"));
        TestServer.await(() -> notices(detail).size() == 3);
        // A fresh detail shows three notices with the new one first.
        assertEquals("下周日举办摄影展", notices(detail).get(0));
    }

    @Test
    public void infoEditsTheDescriptionAndReturnsTheStoredAssociation() throws Exception {
        TestServer.login("13800000001");
        // The detail's edit menu item puts the association.
        Intent intent = new Intent().putExtra("association", listed("篮球"));
        AssociationInfoActivity info = Robolectric.buildActivity(AssociationInfoActivity.class, intent).setup().get();
        // The name field is filled from the passed association.
        assertEquals("北大篮球社", ((TextView) info.findViewById(R.id.et_association_name)).getText().toString());
        type(info, R.id.et_association_desc, "每周三、周六训练");
        shadowOf(info).clickMenuItem(R.id.menu_save);
        TestServer.await(info::isFinishing);
        // The stored row gets the new description and keeps its name. The result intent carries
        // the updated association back with RESULT_OK.
        JsonObject stored = server.store().find("associations", "associationId", "asso1002");
        assertEquals("每周三、周六训练", Store.str(stored, "description"));
        assertEquals("北大篮球社", Store.str(stored, "name"));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("每周三、周六训练",
                ((Association) shadowOf(info).getResultIntent().getSerializableExtra("association")).getDescription());
    }

    @Test
    public void searchFindsAnAssociationByName() {
        AssociationSearchActivity search = Robolectric.buildActivity(AssociationSearchActivity.class).setup().get();
        TestServer.click(search.findViewById(R.id.iv_search));
        // Searching with an empty field only shows this toast.
        assertEquals("请输入社团名称", ShadowToast.getTextOfLatestToast());

        type(search, R.id.edit_search, "篮球");
        TestServer.click(search.findViewById(R.id.iv_search));
        // Results appear in fl_content; the search for 篮球 must not list 北大摄影协会.
        List<String> shown = TestServer.textsOnceShown(search.findViewById(R.id.fl_content), "北大篮球社");
        assertFalse(shown.contains("北大摄影协会"));
    }

    @Test
    public void bySchoolListsTheUsersSchoolsAssociations() {
        TestServer.login("13800000001");
        AssociationBySchoolActivity school = Robolectric.buildActivity(AssociationBySchoolActivity.class).setup().get();
        // Lists both associations of the logged-in user's school.
        List<String> shown = TestServer.textsOnceShown(root(school), "北大篮球社");
        assertTrue(shown.contains("北大摄影协会"));
    }

    @Test
    public void actLiveDetailShowsTheSiteWithItsCommentsAndALikeReachesTheServer() {
        TestServer.login("13800000001");
        Intent intent = new Intent().putExtra("act_live_id", "site1001");
        // Built with the act_live_id extra, so the screen loads site1001.
        ActLiveDetailActivity live = Robolectric.buildActivity(ActLiveDetailActivity.class, intent).setup().get();
        List<String> shown = TestServer.textsOnceShown(root(live), "风景太美了，下次还想去");
        assertTrue(shown.contains("#香山秋游#香山红叶正好，大家玩得很开心！"));
        assertTrue(shown.contains("校园活动君"));

        TestServer.click(live.findViewById(R.id.tv_thumbsup));
        // Exactly one thumbsup row from c1001 for site1001 must exist.
        TestServer.await(() -> server.store().count("thumbsups", t -> "c1001".equals(Store.str(t, "customerId"))
                && "site1001".equals(Store.str(t, "objectId"))) == 1);
        // The shown count then reads 2 and the like button is disabled, so it cannot be tapped
        // twice.
        TestServer.await(() -> "2".equals(((TextView) live.findViewById(R.id.tv_thumbsup_count)).getText().toString()));
        assertFalse(live.findViewById(R.id.tv_thumbsup).isEnabled());
    }

    @Test
    public void tappingAReplysAuthorOnAnActLiveOpensThatAuthorsPage() {
        // 校园活动君 (c1003) answered 小明's comment.
        Intent intent = new Intent().putExtra("act_live_id", "site1001");
        ActLiveDetailActivity live = Robolectric.buildActivity(ActLiveDetailActivity.class, intent).setup().get();
        // No login; the wait ensures the reply row is laid out before its author's name is tapped.
        TestServer.textsOnceShown(root(live), "下次一起去爬山");
        // findViewById returns the first tv_reply_user_name in the tree, here the reply by c1003.
        TestServer.click(live.findViewById(R.id.tv_reply_user_name));
        Intent opened = shadowOf(live).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1003", opened.getStringExtra("userId"));
    }

    @Test
    public void actLiveReportAfterTheSiteFailedToLoadDoesNotCrash() {
        Intent intent = new Intent().putExtra("act_live_id", "site9999");
        ActLiveDetailActivity live = Robolectric.buildActivity(ActLiveDetailActivity.class, intent).setup().get();
        // site9999 is not in the store, so loading fails and this toast shows.
        TestServer.await(() -> "现场动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(live).clickMenuItem(R.id.menu_report_act_live);
        // Reporting after the failed load starts nothing, so no intent is recorded.
        assertNull(shadowOf(live).getNextStartedActivity());
    }

    @Test
    public void actLivePublishWithOnlyTheTopicSendsNothing() throws Exception {
        TestServer.login("13800000003");
        ActInfo act = null;
        // Takes the first page, of up to ten, of published activities. act stays null if 香山秋游 is
        // not on that page, and if several match, the last one wins.
        for (ActInfo a : ServiceFactory.create(ActApi.class).getPublishedActs(null, 0, 10).execute().body().getData().getDataList()) {
            if ("香山秋游".equals(a.getTitle())) act = a;
        }
        ActLivePublishActivity publish = Robolectric.buildActivity(ActLivePublishActivity.class, new Intent().putExtra("act_info", act)).setup().get();
        // The publish button is the action view of a menu item, so it is reached through the
        // options menu.
        TestServer.click(shadowOf(publish).getOptionsMenu().findItem(R.id.menu_association_publish)
                .getActionView().findViewById(R.id.tv_publish));
        // The topic that fills the field at start counts as no content.
        assertEquals("请输入要发布的内容或选择图片", ShadowToast.getTextOfLatestToast());
        // Settling lets any request the tap started finish before the store is checked for a row
        // holding only the topic.
        TestServer.settle();
        assertNull(server.store().find("activitySites", "content", "#香山秋游#"));
    }

    @Test
    public void actLivePublishStoresTheLivePostWithItsTopic() throws Exception {
        TestServer.login("13800000003");
        // ActTagListFragment puts the tapped one of the user's published activities.
        ActInfo act = null;
        for (ActInfo a : ServiceFactory.create(ActApi.class).getPublishedActs(null, 0, 10).execute().body().getData().getDataList()) {
            if ("香山秋游".equals(a.getTitle())) act = a;
        }
        Intent intent = new Intent().putExtra("act_info", act);
        ActLivePublishActivity publish = Robolectric.buildActivity(ActLivePublishActivity.class, intent).setup().get();
        EditText comment = (EditText) publish.findViewById(R.id.edit_comment);
        // The comment field starts with the chosen activity's topic, #香山秋游#.
        assertEquals("#香山秋游#", comment.getText().toString());
        comment.append("山顶合影");
        // Idles after append so work posted by the text watchers runs before publishing.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.click(shadowOf(publish).getOptionsMenu().findItem(R.id.menu_association_publish)
                .getActionView().findViewById(R.id.tv_publish));
        TestServer.await(publish::isFinishing);
        JsonObject site = server.store().find("activitySites", "content", "#香山秋游#山顶合影");
        // The stored post links to act1005, the chosen activity, and to c1003, the logged-in user,
        // with stage FINISHED.
        assertEquals("act1005", Store.str(site, "activityId"));
        assertEquals("c1003", Store.str(site, "customerId"));
        assertEquals("FINISHED", Store.str(site, "stage"));
    }
}
