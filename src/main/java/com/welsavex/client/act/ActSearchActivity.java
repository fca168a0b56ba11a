/*
 * Lets the user search activities by keyword and page through the results. Tapping the search menu
 * item calls getActList at offset 0, and reaching the end of the list calls it again with the
 * current item count as the offset. An empty query at offset 0 clears the list without sending a
 * request. Results use ActListAdapter, a tap opens the detail screen, and any touch on the list
 * hides the soft keyboard. The root layout reports window insets back here so the toolbar can be
 * padded below the status bar.
 */
package com.welsavex.client.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

public class ActSearchActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    /**
     * A smaller page than the browse list uses; the same value goes to the adapter's load-more
     * setup.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.layout_root) FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.edit_search) EditText editSearch;

    private ActApi actApi = ApiUtils.get(ActApi.class);
    private ActListAdapter actListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.act_search);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);

        initView();
    }

    /**
     * Only the left, top and right insets become toolbar padding; bottom padding is set to 0
     * whatever insets.bottom holds.
     */
    @Override
    public void onFitSystemWindows(Rect insets) {
        // 让 ToolBar 位于状态栏下方
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initView() {
        // 列表
        actListAdapter = new ActListAdapter();
        actListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset equals the number of items shown, so after two pages of 10 the next
                // request starts at 20.
                getActList(actListAdapter.getData().size());
            }
        });
        actListAdapter.openLoadMore(PAGE_SIZE);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.spacing_small)
                .showLastDivider()
                .build());
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ActInfo actInfo = actListAdapter.getItem(position);
                Intent intent = new Intent(ActSearchActivity.this, ActDetailActivity.class);
                // ActInfo goes into the extra under the key actInfo, the same key the list screen
                // uses when it opens ActDetailActivity.
                intent.putExtra("actInfo", actInfo);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(actListAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the start of a touch is checked, so the keyboard closes once per gesture.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // 点击列表关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                    }
                }
                // Returning false leaves the event unconsumed, so scrolling and item taps still
                // work.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_search, menu);
        // Returning true makes the inflated search menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.menu_search:
                // Each search press restarts at offset 0, which replaces any previous results.
                getActList(0);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void getActList(final int offset) {
        // The empty check applies only at offset 0; a load-more with an offset above 0 always
        // sends a query, using whatever text the box holds at that moment.
        if (offset == 0 && editSearch.length() == 0) {
            actListAdapter.setNewData(null);
        } else {
            // The query is read from the box when the request is made, so editing the box between
            // pages changes what later pages search for.
            Call<ServerResponse<Page<ActInfo>>> call =
                    actApi.searchActivity(editSearch.getText().toString(), offset, PAGE_SIZE);
            call.enqueue(new MyCallback<Page<ActInfo>>() {
                @Override
                public void onResponse(boolean success, ServerResponse<Page<ActInfo>> response) {
                    if (success) {
                        Page<ActInfo> data = response.getData();
                        if (offset == 0) {
                            actListAdapter.setNewData(data.getDataList());
                        } else {
                            actListAdapter.addData(data.getDataList());
                        }
                        // When the server reports no more pages, loadComplete tells the adapter to
                        // stop asking.
                        if (!data.getHasMore()) actListAdapter.loadComplete();

                    } else {
                        ToastUtils.showToast(response.getMessage());
                        if (actListAdapter.isLoading()) actListAdapter.showLoadMoreFailedView();
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<Page<ActInfo>>> call, Throwable t) {
                    super.onFailure(call, t);
                    // Only a failed page load shows the load-more failed view; a failed first
                    // search leaves the list as it was.
                    if (actListAdapter.isLoading()) actListAdapter.showLoadMoreFailedView();
                }
            });
        }
    }
}
