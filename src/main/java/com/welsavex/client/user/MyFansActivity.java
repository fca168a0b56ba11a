/*
 * Shows the current user's fans as a paged list with pull-to-refresh and load-more, using the
 * RecyclerView and refresh layout from the shared list layout. onCreate binds the views, registers
 * this activity for system-window insets, wires the adapter in initView and starts the first load.
 * getList asks the follow API for PAGE_SIZE entries at a given offset, replacing the data at
 * offset 0 and appending it otherwise. Each row shows the entry's create user's avatar, name,
 * school and follow status.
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

public class MyFansActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    /**
     * Used both as the request size and as the load-more threshold, which keeps the two values in
     * step.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private ListAdapter listAdapter;
    /**
     * Created once and shared by every getList call.
     */
    private MyConcernApi myConcernApi = ApiUtils.get(MyConcernApi.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);
        initView();
        // Starts at offset 0, so the refresh spinner shows while the first page loads.
        getList(0);
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the toolbar takes the top and side insets. The bottom padding is fixed at 0, so the
        // bottom inset is ignored.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initView() {
        listAdapter = new ListAdapter();
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset is the number of items already shown, so after one full page of 20
                // the next request starts at 20.
                getList(listAdapter.getData().size());
            }
        });
        listAdapter.openLoadMore(PAGE_SIZE);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .showLastDivider()
                .build());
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
        if (offset == 0) {
            refreshLayout.setRefreshing(true);
        }
        // offset and PAGE_SIZE select the page, and the callback either replaces or appends the
        // result depending on whether offset is 0.
        myConcernApi.getFansList(null, offset, PAGE_SIZE).enqueue(new MyCallback<Page<MyConcern>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Page<MyConcern>> response) {
                if (success) {
                    Page<MyConcern> data = response.getData();
                    if (offset == 0) {
                        listAdapter.setNewData(data.getDataList());
                    } else {
                        listAdapter.addData(data.getDataList());
                    }
                    // loadComplete ends load-more once the server reports no further pages.
                    if (!data.getHasMore()) {
                        listAdapter.loadComplete();
                    }
                } else {
                    ToastUtils.showToast(response.getMessage());
                    // The failure footer appears only while a load-more is pending, and a failed
                    // refresh only shows the message.
                    if (listAdapter.isLoading()) {
                        listAdapter.showLoadMoreFailedView();
                    }
                }
                // Cleared on every result path so a reload never leaves the spinner running.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<MyConcern>>> call, Throwable t) {
                super.onFailure(call, t);
                if (listAdapter.isLoading()) {
                    listAdapter.showLoadMoreFailedView();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * An inner, non-static class, so convert can use MyFansActivity.this as the Glide context.
     */
    private class ListAdapter extends BaseQuickAdapter<MyConcern> {

        public ListAdapter() {
            super(R.layout.focus_list_item, null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MyConcern myConcern) {
            // Each row is filled from the entry's create user rather than from the entry itself.
            Customer user = myConcern.getCreateUser();
            // The avatar is loaded through OssImage, center-cropped and then made circular, with
            // the default avatar shown until the image arrives.
            Glide.with(MyFansActivity.this)
                    .load(new OssImage(user.getHeadImgAbs(), true, true))
                    .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                    .placeholder(R.drawable.default_avatar)
                    .into((ImageView) baseViewHolder.getView(R.id.image_avatar));
            // A missing university name falls back to a fixed default text via
            // ObjectUtils.toString, and getConcern chooses between the followed and not-followed
            // labels.
            baseViewHolder.setText(R.id.text_name, user.getNickName())
                    .setText(R.id.text_school, "学校：" + ObjectUtils.toString(user.getUniversityName(), "无"))
                    .setText(R.id.text_status, user.getConcern() ? "已关注" : "未关注");
        }
    }
}
