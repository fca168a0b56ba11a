/*
 * Hosts a paged list of the user's push messages. The activity sets up the toolbar and inset
 * handling, then places a MessageFragment in the frame container. The fragment inherits refresh,
 * load-more and error handling from ListFragment and supplies only the row binding and the request
 * for one page.
 */
package com.welsavex.client.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.PushApi;
import com.welsavex.server.domain.Message;
import com.welsavex.server.domain.Page;

import retrofit2.Call;

public class MessageCenterActivity extends BaseActivity {

    /**
     * Static nested class, so the fragment can be created without a reference to an outer activity
     * instance.
     */
    public static class MessageFragment extends ListFragment<Message> {

        @Override
        protected BaseQuickAdapter<Message> createAdapter() {
            // Starts with null data, and the list fills when ListFragment's first getList call
            // returns.
            return new BaseQuickAdapter<Message>(R.layout.message_item, null) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, Message message) {
                    // The send time is formatted through a string-resource pattern, so the date
                    // layout is defined in resources rather than in code.
                    baseViewHolder.setText(R.id.text_time, getString(R.string.format_date_time, message.getSendTime()))
                            .setText(R.id.text_message, message.getMessageContent());
                }
            };
        }

        @Override
        protected Call<ServerResponse<Page<Message>>> createCall(int offset, int max) {
            // max receives ListFragment's page size, and offset is 0 on refresh or the current
            // item count on load-more.
            return ApiUtils.get(PushApi.class).person(offset, max);
        }
    }

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, new MessageFragment())
                .commit();
    }
}
