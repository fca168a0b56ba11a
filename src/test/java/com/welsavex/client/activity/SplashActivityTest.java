/*
 * Robolectric tests cover the splash screen's two paths, chosen by the splash version kept in
 * PrefUtils. A first run shows a paged guide whose start button becomes visible only on the last
 * page and opens the main screen. A later run shows no pager and opens the main screen after a
 * delay. setUp resets the version to 0, so each test begins as a first run.
 */
package com.welsavex.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.main.MainActivity;
import com.welsavex.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // PrefUtils keeps its preferences in a static field, which outlives a test's application.
        PrefUtils.setSplashVersion(0);
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageStartsTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
        View start = splash.findViewById(R.id.btn_start);
        assertEquals(View.INVISIBLE, start.getVisibility());

        // The last page index is the adapter count minus one. Turning to it is what makes the
        // start button visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        TestServer.click(start);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        // A first run set up and destroyed here is what the next start must treat as a later run.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.findViewById(R.id.pager));
        // The main screen is not started during setup. Advancing the main looper's clock by one
        // second lets the delayed start run, so the delay must not exceed that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringThePlainSplashOpensNoMainScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();

        var controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // The same second of idling, after back and destroy, must start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
