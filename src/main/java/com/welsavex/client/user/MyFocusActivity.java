/*
 * Shows a paged list of MyConcern entries, with each row showing the linked user's avatar,
 * nickname and school, plus pull-to-refresh and load-more. Every load goes through
 * getList(offset). Offset 0 is a refresh that replaces the adapter's data, and any other offset
 * appends. The first load in onCreate and the swipe listener both pass 0, while the load-more
 * listener passes the current row count. The activity is also its own inset listener and pads the
 * toolbar below the status bar.
 */
package com.welsavex.client.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.MyConcernApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.MyConcern;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ObjectUtils;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

public class MyFocusActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    /**
     * Rows requested per call; the same value goes to openLoadMore so the adapter and the requests
     * agree on page size.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private MyConcernApi myConcernApi = ApiUtils.get(MyConcernApi.class);
    private ListAdapter listAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);
        initView();
        getList(0);
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the top and side insets are applied; bottom padding stays 0 so the toolbar does not
        // take on the bottom inset.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initView() {
        listAdapter = new ListAdapter();
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset is the number of rows already shown, e.g. after two full pages of 20
                // the next request starts at 40.
                getList(listAdapter.getData().size());
            }
        });
        listAdapter.openLoadMore(PAGE_SIZE);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .showLastDivider().build());
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList(0);
            }
        });
    }

    private void getList(final int offset) {
        // Only a refresh turns on the swipe spinner; a load-more request leaves it off.
        if (offset == 0) {
            refreshLayout.setRefreshing(true);
        }

        // The first argument is passed as null; offset and PAGE_SIZE choose the slice to fetch.
        myConcernApi.getMyConcernList(null, offset, PAGE_SIZE)
                .enqueue(new MyCallback<Page<MyConcern>>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Page<MyConcern>> response) {
                        if (success) {
                            Page<MyConcern> data = response.getData();
                            // A refresh replaces all rows so earlier entries are dropped; any
                            // later page is appended after the existing ones.
                            if (offset == 0) {
                                listAdapter.setNewData(data.getDataList());
                            } else {
                                listAdapter.addData(data.getDataList());
                            }

                            // When the server reports no further pages, loadComplete ends
                            // load-more; while hasMore is true, scrolling to the end can request
                            // the next page.
                            if (!data.getHasMore()) {
                                listAdapter.loadComplete();
                            }
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            // On an unsuccessful response the server's message is toasted, and the
                            // load-more failed view is shown only if a load-more was in progress,
                            // so a failed refresh keeps the rows already shown.
                            if (listAdapter.isLoading()) {
                                listAdapter.showLoadMoreFailedView();
                            }
                        }

                        // The spinner is cleared on every response, including after load-more
                        // where it was never turned on.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Page<MyConcern>>> call, Throwable t) {
                        super.onFailure(call, t);
                        // A failed call gets the same cleanup as the unsuccessful branch: the
                        // failed view only during load-more, and the spinner always cleared.
                        if (listAdapter.isLoading()) {
                            listAdapter.showLoadMoreFailedView();
                        }

                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private class ListAdapter extends BaseQuickAdapter<MyConcern> {
        public ListAdapter() {
            super(R.layout.focus_list_item, null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MyConcern myConcern) {
            Customer user = myConcern.getConcernUser();

            // The avatar is center-cropped, then made circular, with the default avatar shown
            // until the image loads.
            Glide.with(MyFocusActivity.this).load(new OssImage(user.getHeadImgAbs(), true, true))
                    .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                    .placeholder(R.drawable.default_avatar)
                    .into((ImageView) baseViewHolder.getView(R.id.image_avatar));

            // The school line shows the university name, with 无 given to ObjectUtils.toString as
            // the alternative text.
            baseViewHolder.setText(R.id.text_name, user.getNickName())
                    .setText(R.id.text_school, "学校：" +
                            ObjectUtils.toString(user.getUniversityName(), "无"));
        }
    }
}
