/*
 * Home screen for activities: a header with an ad banner and three sort buttons above a paged
 * list, with pull-to-refresh, load-more and a publish button. getActList(offset) chooses the
 * request from the selected sort button, then replaces or appends list data. getAdvertList fills
 * the banner. The selected button id is shared fragment state that Header changes. Only one list
 * request is kept at a time, and each new one cancels the previous. The header must be built
 * before initView, because the adapter adds the header's view.
 */
package com.welsavex.client.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.advert.OnAdvertClickListener;
import com.welsavex.client.main.ToolbarFragment;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.api.AdvertApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Advert;
import com.welsavex.server.domain.Page;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ActHomeFragment extends BaseFragment implements ToolbarFragment, FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    /**
     * One value shared by both list requests and by the adapter's load-more setup.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Matched in onActivityResult to recognise the return from the publish screen.
     */
    private static final int REQUEST_PUBLISH_ACTIVITY = 1;

    /**
     * Scroll distance, in pixels, over which the toolbar background fades from clear to opaque.
     */
    @BindDimen(R.dimen.banner_height)
    float bannerHeight;

    @BindView(R.id.act_list)
    RecyclerView vActList;

    /**
     * Id of the selected header button; Header sets it to btn_recommend at first, and getActList
     * reads it to choose the query.
     */
    @IdRes
    private int actTypeId;

    private ActListAdapter actListAdapter;
    private Header header;

    @BindView(R.id.toolbar)
    Toolbar vToolbar;

    @BindView(R.id.btn_publish)
    FloatingActionButton btnPublish;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout vRefreshLayout;

    @BindView(R.id.layout_root)
    CoordinatorLayout layoutRoot;

    /**
     * Latest list request, kept so a newer request or onDestroyView can cancel it.
     */
    private Call<ServerResponse<Page<ActInfo>>> activityListCall;

    private ActApi actApi = ApiUtils.get(ActApi.class);
    private AdvertApi advertApi = ApiUtils.get(AdvertApi.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_home, container, false);
        ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).setSupportActionBar(vToolbar);
        // Created before initView, which attaches header.headerView to the adapter.
        header = new Header(inflater);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only while visible does the fragment again install its toolbar as the activity's action
        // bar.
        if (isVisible()) ((BaseActivity) getActivity()).setSupportActionBar(vToolbar);
        // Offset 0 loads the first page and shows the refresh spinner.
        getActList(0);
        getAdvertList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner autoplay runs only between resume and pause.
        header.vBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        header.vBanner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a late callback off this view; onFailure returns early for cancelled
        // calls.
        activityListCall.cancel();
        activityListCall = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_PUBLISH_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    Snackbar.make(layoutRoot, R.string.act_publish_success, Snackbar.LENGTH_LONG)
                            .setAction(R.string.show, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String actId = data.getStringExtra("actId");
                                    ActInfo actInfo = new ActInfo();
                                    actInfo.setId(actId);
                                    Intent intent = new Intent(getContext(), ActDetailActivity.class);
                                    intent.putExtra("actInfo", actInfo);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @OnClick({R.id.toolbar, R.id.btn_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar:
                Intent intent = new Intent(getContext(), ActSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                if (UserUtils.checkLogin(getActivity())) {
                    intent = new Intent(getActivity(), ActPublishActivity.class);
                    startActivityForResult(intent, REQUEST_PUBLISH_ACTIVITY);
                }
                break;
        }
    }

    @Override
    public Toolbar getToolbar() {
        return vToolbar;
    }

    /**
     * Not static, so it can set the fragment's actTypeId and call getActList.
     */
    class Header {

        private View headerView;
        @BindView(R.id.banner)
        Banner vBanner;

        @BindColor(R.color.color_primary)
        ColorStateList selectedMenuTextColor;

        @BindColor(R.color.primary_text)
        ColorStateList defaultMenuTextColor;

        @SuppressLint("InflateParams")
        public Header(LayoutInflater inflater) {
            // Inflated without a parent, because the adapter adds it as a header view later.
            headerView = inflater.inflate(R.layout.act_home_header, null);
            ButterKnife.bind(this, headerView);
            // The banner is given Advert objects through setImages in getAdvertList, so each path
            // is cast back to Advert to load its picture URL.
            vBanner.setImageLoader(new ImageLoader() {
                private static final long serialVersionUID = 7391285113006176274L;

                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Advert advert = (Advert) path;
                    Glide.with(ActHomeFragment.this)
                            .load(new OssImage(advert.getPicUrlAbs(), true, true))
                            .placeholder(R.drawable.placeholder)
                            .into(imageView);
                }
            });
            // The recommend button starts out selected.
            actTypeId = R.id.btn_recommend;
        }

        @OnClick({R.id.btn_recommend, R.id.btn_hottest, R.id.btn_school})
        public void onSwitchMenu(Button button) {
            if (button.getId() != actTypeId) {
                Button oldButton = ButterKnife.findById(headerView, actTypeId);
                oldButton.setTextColor(defaultMenuTextColor);
                button.setTextColor(selectedMenuTextColor);
                actTypeId = button.getId();
                getActList(0);
            }
        }

        @OnClick(R.id.btn_all)
        public void onShowAllAct() {
            Intent intent = new Intent(getContext(), ActListActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Wires the adapter, load-more, item clicks, divider spacing, the toolbar fade,
     * pull-to-refresh and the spinner offset.
     */
    private void initView() {
        actListAdapter = new ActListAdapter();
        actListAdapter.addHeaderView(header.headerView);
        actListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The next offset is the number of items already loaded, so after two pages of 10
                // it requests from 20.
                getActList(actListAdapter.getData().size());
            }
        });
        actListAdapter.openLoadMore(PAGE_SIZE);

        vActList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ActDetailActivity.class);
                // The clicked item is passed to the detail screen under "actInfo".
                intent.putExtra("actInfo", (Serializable) actListAdapter.getItem(position));
                startActivity(intent);
            }
        });
        vActList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(Color.TRANSPARENT)
                        .sizeResId(R.dimen.spacing_normal)
                        .showLastDivider()
                        .build());
        vActList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Sum of every dy reported so far, standing in for the list's scroll position.
            private int scrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once both the old and new positions are past the banner height, the alpha is
                // already 255 and the update is skipped.
                int oldY = scrollY;
                scrollY += dy;
                // Fade the toolbar background in while the banner scrolls out of view
                if (oldY > bannerHeight && scrollY > bannerHeight) return;
                Drawable background = vToolbar.getBackground();
                // mutate keeps the alpha change off other users of the same drawable. With a
                // banner height of 300 and scrollY 150, alpha is (150 / 300) * 255 = 127.
                background.mutate().setAlpha(scrollY < bannerHeight ? (int) ((scrollY / bannerHeight) * 255) : 255);
            }

        });
        vActList.setAdapter(actListAdapter);

        vRefreshLayout.setColorSchemeResources(R.color.color_primary);
        // Posted so the toolbar has been laid out and its height is known. The spinner then starts
        // 40 dp above the toolbar's bottom edge and comes to rest 64 dp below it.
        vToolbar.post(new Runnable() {
            @Override
            public void run() {
                int toolBarHeight = vToolbar.getHeight();
                vRefreshLayout.setProgressViewOffset(true, toolBarHeight - AndroidUtils.dp2px(40), toolBarHeight + AndroidUtils.dp2px(64));
            }
        });
        vRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActList(0);
            }
        });
    }

    private void getAdvertList() {
        // On success the returned adverts fill the banner, and the same list goes to the click
        // listener, so positions line up.
        advertApi.getAdvertByPosCode("001").enqueue(new MyCallback<List<Advert>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<List<Advert>> response) {
                if (success) {
                    List<Advert> advertList = response.getData();
                    header.vBanner.setImages(advertList)
                            .start()
                            .setOnBannerClickListener(new OnAdvertClickListener(getContext(), advertList));
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
    }

    private void getActList(final int offset) {

        // Cancelling the previous request keeps an older page or sort from landing after a newer
        // one; the cancelled call ends in onFailure, which returns early.
        if (activityListCall != null) activityListCall.cancel();

        // Only a first-page load shows the pull-to-refresh spinner.
        if (offset == 0) vRefreshLayout.setRefreshing(true);

        if (actTypeId == R.id.btn_recommend) {
            activityListCall = actApi.findHomePage(offset, PAGE_SIZE);
        } else {
            // Any selection other than recommend uses the list query: hottest sends "remen", and
            // any other button sends "school".
            String sortType = actTypeId == R.id.btn_hottest ? "remen" : "school";
            Map<String, Object> query = new HashMap<>();
            query.put("sortType", sortType);
            // The university filter is added only for a logged-in user whose customer record has a
            // university id.
            if (UserUtils.hasLogin()) {
                String universityId = UserUtils.getUserInfo().getCustomer().getUniversityId();
                if (universityId != null) {
                    query.put("universityId", universityId);
                }
            }
            activityListCall = actApi.list(query, offset, PAGE_SIZE);
        }
        activityListCall.enqueue(new MyCallback<Page<ActInfo>>() {

                    @Override
                    public void onResponse(boolean success, ServerResponse<Page<ActInfo>> response) {
                        // Any server response, success or not, stops the spinner.
                        vRefreshLayout.setRefreshing(false);
                        if (success) {
                            Page<ActInfo> data = response.getData();
                            // Offset 0 replaces the list, and any other offset appends to it; when
                            // the page reports no more data, load-more is ended.
                            if (offset == 0) actListAdapter.setNewData(data.getDataList());
                            else actListAdapter.addData(data.getDataList());
                            if (!data.getHasMore()) {
                                actListAdapter.loadComplete();
                            }
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            // The retry view appears only while a load-more is in progress, not on
                            // a first-page refresh.
                            if (actListAdapter.isLoading()) {
                                actListAdapter.showLoadMoreFailedView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Page<ActInfo>>> call, Throwable t) {
                        super.onFailure(call, t);
                        // A cancelled call returns after the base handling and leaves the spinner
                        // and load-more state to the newer request.
                        if (call.isCanceled()) return;
                        vRefreshLayout.setRefreshing(false);
                        if (actListAdapter.isLoading()) {
                            actListAdapter.showLoadMoreFailedView();
                        }
                    }

                }
        );
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the top and side insets become toolbar padding, so the toolbar clears the status
        // bar.
        vToolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }
}
