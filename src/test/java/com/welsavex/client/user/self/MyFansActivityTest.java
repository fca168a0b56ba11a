/*
 * Checks that the fans screen loads the logged-in account's fans from the server and that tapping
 * a row opens that follower's user center with their id. The list is reached through the
 * FansFragment in R.id.content, whose adapter fills asynchronously.
 */
package com.welsavex.client.user.self;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welsavex.TestServer;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.server.domain.MyConcern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyFansActivityTest {

    @Test
    public void listsTheServersFansAndOpensAFansHomePage() {
        TestServer.get();
        TestServer.login("13800000001");
        MyFansActivity activity = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        // The RecyclerView belongs to the fragment placed in R.id.content, so it is reached
        // through the fragment manager.
        RecyclerView list = ((MyFansActivity.FansFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.welsavex.R.id.content)).getRecyclerView();
        @SuppressWarnings("unchecked")
        final BaseQuickAdapter<MyConcern> adapter = (BaseQuickAdapter<MyConcern>) list.getAdapter();
        // The request is asynchronous; this waits until both seeded fans are in the adapter.
        TestServer.await(() -> adapter.getData().size() == 2);

        // 小明's fans in the seed: 小红 and 校园活动君.
        Set<String> fans = new HashSet<>();
        for (MyConcern fan : adapter.getData()) fans.add(fan.getFollower().getNickName());
        assertEquals(new HashSet<>(java.util.Arrays.asList("小红", "校园活动君")), fans);

        // Rows are laid out after the data arrives, so the click waits for a first child view.
        TestServer.await(() -> list.getChildCount() > 0);
        TestServer.click(list.getChildAt(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        // The row clicked is child 0. Its extra must be the follower id of adapter item 0, which
        // holds while the list is scrolled to the top.
        assertEquals(adapter.getItem(0).getFollower().getId(), intent.getStringExtra("userId"));
    }
}
