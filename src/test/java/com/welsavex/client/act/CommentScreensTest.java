/*
 * Robolectric tests of two comment screens that show their list through one BaseListFragment in
 * fl_content: one screen for an activity, one for an activity site. setUp starts the test server
 * and logs in a seeded customer before each test. Each test builds its screen from an explicit
 * intent with the object extra the screen reads. It waits for a seeded comment to appear, then
 * checks the row's content and what its views open.
 */
package com.welsavex.client.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.social.association.comment.ActLiveCommentListActivity;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivitySite;
import com.welsavex.server.domain.Customer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The comment lists of an activity and of an activity site (one fragment serves both).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.login("13800000001");
    }

    /**
     * The fragment in fl_content is cast to BaseListFragment, so a screen with any other fragment
     * there throws ClassCastException.
     */
    private static RecyclerView list(android.support.v7.app.AppCompatActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        return ((com.welsavex.client.common.BaseListFragment) fragment).getRecyclerView();
    }

    @Test
    public void anActivitysCommentsListOpenTheAuthorsPageAndTheReplyDialog() {
        ActInfo act = new ActInfo();
        act.setId("act1001");
        // The component is set by package and class name, and the activity goes in under the
        // literal "act_info" key.
        ActDetailCommentListActivity screen = Robolectric.buildActivity(ActDetailCommentListActivity.class,
                new Intent().setClassName("com.welsavex", ActDetailCommentListActivity.class.getName())
                        .putExtra("act_info", act)).setup().get();
        RecyclerView list = list(screen);
        TestServer.textsOnceShown(list, "期待！去年跑得很开心");

        // The first row's avatar opens the commenter's page, passing c1002 as the userId extra.
        TestServer.click(list.getChildAt(0).findViewById(R.id.iv_comment_user_avatar));
        Intent user = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("c1002", user.getStringExtra("userId"));

        TestServer.click(list.getChildAt(0).findViewById(R.id.iv_reply_comment));
        Fragment listFragment = screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The reply dialog is added through the list fragment's child fragment manager, not the
        // activity's, so it is looked up there.
        assertNotNull(listFragment.getChildFragmentManager().findFragmentByTag("commentDialog"));
    }

    @Test
    public void anActivitySitesCommentsShowTheirFirstReplies() {
        // The site carries its owner as well as its id, and it goes in under the "act_site" extra.
        ActivitySite site = new ActivitySite();
        site.setId("site1001");
        Customer owner = new Customer();
        owner.setCustomerId("c1003");
        site.setCustomer(owner);
        ActLiveCommentListActivity screen = Robolectric.buildActivity(ActLiveCommentListActivity.class,
                new Intent().setClassName("com.welsavex", ActLiveCommentListActivity.class.getName())
                        .putExtra("act_site", site)).setup().get();
        View list = list(screen);
        // The reply text appears on screen together with the comment it answers.
        assertTrue(TestServer.textsOnceShown(list, "风景太美了，下次还想去").contains("下次一起去爬山"));
    }
}
