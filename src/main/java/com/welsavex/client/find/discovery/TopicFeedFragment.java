/*
 * Shows one topic's discoveries in a paged list for a given sort, as a tab of the topic detail
 * screen. newInstance stores the topic id and sort in the arguments, onCreate reads them back, and
 * requestPage uses them for each page it asks the discovery API for. A row click opens the
 * discovery's detail, the avatar opens the author's page, and the text, comment count and comment
 * preview also open the detail.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.Discovery;

import retrofit2.Call;

/**
 * The discoveries of one topic, sorted "hot" or "new": a tab of TopicDetailActivity. A row opens
 * the discovery's detail, its avatar the author's page.
 */
public class TopicFeedFragment extends BaseListFragment<Discovery, BaseViewHolder> {

    private String topicId;
    private String sort;

    /**
     * Values go into the arguments bundle rather than fields, so they survive the fragment being
     * recreated by the system.
     */
    public static TopicFeedFragment newInstance(String topicId, String sort) {
        Bundle args = new Bundle();
        args.putString("topic_id", topicId);
        args.putString("sort", sort);
        TopicFeedFragment fragment = new TopicFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances made through newInstance, so the fragment
        // must be created that way.
        topicId = getArguments().getString("topic_id");
        sort = getArguments().getString("sort");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is a final local so the listener below can read rows from it by position.
        final DiscoveryAdapter adapter = new DiscoveryAdapter(getContext());
        getRecyclerView().addOnItemTouchListener(new ItemEventListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // A click on the row itself, outside the child views the adapter registered, opens
                // the detail.
                showDiscovery(adapter.getItem(position));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The clicked child is identified by view id, because DiscoveryAdapter reports
                // many child views through this one callback.
                Discovery discovery = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_user_avatar:
                        Intent intent = new Intent(getContext(), UserCenterActivity.class);
                        // The author's page is told whose page to show through the "userId" extra.
                        intent.putExtra("userId", discovery.getUserId());
                        startActivity(intent);
                        break;
                    // These four ids all lead to the same detail screen, so they share one branch.
                    case R.id.view_click_discover_detail:
                    case R.id.text_content:
                    case R.id.tv_user_comment:
                    case R.id.rv_new_comment:
                        showDiscovery(discovery);
                        break;
                    // Other reported ids, such as the like controls and the more button, do
                    // nothing in this list.
                    default:
                        break;
                }
            }
        });
        setAdapter(adapter);
        // This text shows when the topic has no discoveries.
        setEmptyText("该话题还没有动态");
    }

    private void showDiscovery(Discovery discovery) {
        Intent intent = new Intent(getContext(), DiscoveryDetailActivity.class);
        // The whole Discovery is passed as an extra, so the detail screen can show it before
        // loading anything.
        intent.putExtra(DiscoveryDetailActivity.EXTRA_DISCOVERY, discovery);
        startActivity(intent);
    }

    /**
     * offset and pageSize come from the caller. topicId and sort must already be set by onCreate,
     * or the request is sent with null values.
     */
    @Override
    protected Call requestPage(int offset, int pageSize) {
        return ServiceFactory.create(DiscoveryApi.class).getTopicDiscoveries(topicId, sort, offset, pageSize);
    }
}
