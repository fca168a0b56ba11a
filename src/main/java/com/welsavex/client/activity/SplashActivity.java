/*
 * Launch screen that picks between a timed splash and a one-time set of guide pages. It compares
 * the stored splash version with LINK_PAGE_VERSION. When they match, the plain splash is shown and
 * MainActivity opens after SPLASH_TIME; when they differ, swipeable image pages are shown and the
 * version is saved, so the pages appear once per version. The start button, shown only on the last
 * page, opens MainActivity. The Handler's pending launch is removed in onDestroy.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.main.MainActivity;
import com.welsavex.util.PrefUtils;

import me.relex.circleindicator.CircleIndicator;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Splash delay in milliseconds, passed to postDelayed.
     */
    private static final long SPLASH_TIME = 1000;
    /**
     * Raising this value makes every install see the guide pages once more, because the stored
     * value no longer matches.
     */
    private static final int LINK_PAGE_VERSION = 1;

    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        int linkPageVersion = PrefUtils.getSplashVersion();
        if (linkPageVersion == LINK_PAGE_VERSION) {
            setContentView(R.layout.splash);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainActivity();
                }
            }, SPLASH_TIME);

        } else {
            setContentView(R.layout.splash_link_page);

            ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
            final CircleIndicator viewIndicator = (CircleIndicator) findViewById(R.id.indicator);
            final Button viewStart = (Button) findViewById(R.id.btn_start);

            final LinkPageAdapter linkPageAdapter = new LinkPageAdapter();
            viewPager.setAdapter(linkPageAdapter);
            viewIndicator.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The start button shows only on the last page. For example, with 3 pages it
                    // appears at position 2 and is hidden again on a swipe back to 1.
                    int count = linkPageAdapter.getCount();
                    viewStart.setVisibility(position == count - 1 ? View.VISIBLE : View.INVISIBLE);
                }
            });

            // Saved as soon as the pages are shown, so leaving without pressing start still gives
            // the plain splash on the next launch.
            PrefUtils.setSplashVersion(LINK_PAGE_VERSION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume and pause lifecycle events to the JPush SDK.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed launch, so backing out during the splash delay does not start
        // MainActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                startMainActivity();
                break;

            default:
                super.onClick(view);
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the launch screen out of the back stack, so Back from the main screen
        // does not return to it.
        finish();
    }

    /**
     * Builds one full-size ImageView per entry of the splash_link_pages array, with the matching
     * color from splash_link_background as its background.
     */
    private class LinkPageAdapter extends PagerAdapter {
        private int[] pageResId;
        private int[] pageBackgroundColors;

        public LinkPageAdapter() {
            Resources resources = getResources();

            TypedArray pages = resources.obtainTypedArray(R.array.splash_link_pages);
            pageResId = new int[pages.length()];
            for (int i = 0; i < pageResId.length; i++) {
                pageResId[i] = pages.getResourceId(i, 0);
            }
            // The values are copied into plain arrays first, so the TypedArray can be recycled
            // right away.
            pages.recycle();

            TypedArray backgrounds = resources.obtainTypedArray(R.array.splash_link_background);
            // Sized from the page count, so both arrays are read with the same position index.
            pageBackgroundColors = new int[pageResId.length];
            for (int i = 0; i < pageBackgroundColors.length; i++) {
                pageBackgroundColors[i] = backgrounds.getColor(i, 0);
            }
            backgrounds.recycle();
        }

        @Override
        public int getCount() {
            return pageResId.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(SplashActivity.this);
            page.setImageResource(pageResId[position]);
            page.setBackgroundColor(pageBackgroundColors[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so plain identity is
            // enough to match a view to its key.
            return view == object;
        }
    }
}
