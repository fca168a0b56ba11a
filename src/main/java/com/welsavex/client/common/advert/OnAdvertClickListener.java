/*
 * Opens the screen behind a tapped banner advert. The tapped position indexes the advert list, and
 * the advert's type picks the target. A URL advert opens the web screen with its url and title. An
 * activity, part-time job or discovery advert opens that detail screen, passing a new domain
 * object whose only field set is the advert's referenced id.
 */
package com.welsavex.client.common.advert;

import android.content.Context;
import android.content.Intent;

import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.activity.WebActivity;
import com.welsavex.client.find.discovery.DiscoveryDetailActivity;
import com.welsavex.client.find.parttime.PartTimeDetailActivity;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Advert;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.ParttimeJob;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.List;

public class OnAdvertClickListener implements OnBannerClickListener {
    private final Context context;
    /**
     * Held by reference, so the list's size and items are read at click time.
     */
    private final List<Advert> advertList;

    public OnAdvertClickListener(Context context, List<Advert> advertList) {
        this.context = context;
        this.advertList = advertList;
    }

    @Override
    public void OnBannerClick(int position) {
        // Positions outside the list are ignored; with three adverts, position 3 returns here.
        if (position < 0 || position >= advertList.size()) {
            return;
        }
        Advert advert = advertList.get(position);
        // An advert type with no matching case starts nothing.
        switch (advert.getAdvertType()) {
            case URL: {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_WEB_URL, advert.getTargetUrl());
                intent.putExtra("title", advert.getTitle());
                context.startActivity(intent);
                break;
            }
            case ACTIVITY: {
                Intent intent = new Intent(context, ActDetailActivity.class);
                ActInfo actInfo = new ActInfo();
                // Only the id is filled in; every other ActInfo field keeps its default.
                actInfo.setId(advert.getRefId());
                intent.putExtra("actInfo", actInfo);
                context.startActivity(intent);
                break;
            }
            case PARTTIMEJOB: {
                Intent intent = new Intent(context, PartTimeDetailActivity.class);
                ParttimeJob job = new ParttimeJob();
                job.setId(advert.getRefId());
                intent.putExtra("job", job);
                context.startActivity(intent);
                break;
            }
            case DISCOVERY: {
                Intent intent = new Intent(context, DiscoveryDetailActivity.class);
                Discovery discovery = new Discovery();
                discovery.setDiscoveryId(advert.getRefId());
                intent.putExtra("discovery", discovery);
                context.startActivity(intent);
                break;
            }
        }
    }
}
