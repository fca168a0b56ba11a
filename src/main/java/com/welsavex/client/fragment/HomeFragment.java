/*
 * Builds the home screen: a toolbar that fades in over an advert banner, a paged grid of menu
 * entries, and a list of activities, all inside a pull-to-refresh layout. bindData sends three
 * independent requests (activities, adverts, activity types) and shows the saved city name. It
 * runs once after the first layout, on every pull-to-refresh, and on each location-finished
 * broadcast. Banner rotation is a chain of delayed MSG_BANNER_NEXT messages on the nested Handler,
 * switched on and off only through autoScrollBanner. Menu taps open the activity list with extras
 * chosen per entry, or call the sign-in API for the fifth fixed entry.
 */
package com.welsavex.client.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.bean.User;
import com.welsavex.client.activity.ActivityListActivity;
import com.welsavex.client.activity.IdentityApproveActivity;
import com.welsavex.client.activity.ScanQrcodeActivity;
import com.welsavex.client.act.ActSearchActivity;
import com.welsavex.client.activity.SelectLocationActivity;
import com.welsavex.client.adapter.ActivityListAdapter;
import com.welsavex.client.application.WeakReferenceHandler;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.BroadcastUtils;
import com.welsavex.util.DialogUtils;
import com.welsavex.util.PrefUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class HomeFragment extends BaseFragment {
    /**
     * The only message code the Handler acts on; autoScrollBanner removes it before sending, so at
     * most one rotation step is pending at a time.
     */
    private static final int MSG_BANNER_NEXT = 1;

    private static Call<JSONObject> hasCityCall;

    /**
     * Created with this fragment at field initialisation; it drives banner rotation and also
     * closes the sign-in dialog after a delay.
     */
    private Handler handler = new Handler(this);

    private Toolbar toolbar;
    private TextView viewLocation;
    private MenuItem menuQrcode;
    private MenuItem menuSearch;

    private NestedScrollView viewScroll;

    private ViewPager viewBanner;
    private CircleIndicator viewBannerIndicator;
    private BannerAdapter bannerAdapter;
    /**
     * Read by the Handler to decide whether to schedule the next step, and by the advert callback
     * to decide whether to restart the timer.
     */
    private boolean enableAutoScrollBanner;

    private ViewPager viewMenu;
    private MenuAdapter menuAdapter;

    private RecyclerView viewActivityList;
    private ActivityListAdapter activityListAdapter;

    private SwipeRefreshLayout viewRefresh;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy; it acts only on the
     * location-finished action.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastUtils.BROADCAST_LOCATION_FINISH.equals(intent.getAction())) {
                // Reloads every section for the new city before checking whether that city has
                // activities.
                bindData();

                // hasCityCall is static, so one check is shared by every instance. Cancelling the
                // previous check keeps only the latest city's result. Both callbacks reset the
                // field (a failure only while its call is still the latest one) so the next
                // broadcast starts clean.
                if (hasCityCall != null) {
                    hasCityCall.cancel();
                }

                hasCityCall = ApiUtils.getActivityApi().isExistActivity(PrefUtils.getCityId());
                hasCityCall.enqueue(new MyCallback() {
                    @Override
                    public void onSuccess(int code, String message, boolean success, JSONObject data) {
                        // optBoolean yields false when the key is absent, so a response without
                        // "isExist" also shows the toast.
                        if (!data.optBoolean("isExist")) {
                            ToastUtils.show("当前城市没有活动，请切换查看！");
                        }

                        hasCityCall = null;
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        super.onFailure(call, t);

                        // Retrofit reports a cancelled call through onFailure, so without this
                        // identity check an older, cancelled call could clear the field that now
                        // holds the newer call.
                        if (hasCityCall == call) {
                            hasCityCall = null;
                        }
                    }
                });
            }
        }
    };

    /**
     * Held only from onResume to onPause so that onPause can dismiss it.
     */
    private TSnackbar snackbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home, container, false);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        // Inflates the custom toolbar content as a child of the toolbar, which is why the location
        // view is looked up through the toolbar.
        inflater.inflate(R.layout.home_toolbar, toolbar);

        // Starts fully transparent over the banner; the scroll listener raises the alpha.
        toolbar.getBackground().setAlpha(0);
        // An empty title keeps the activity label from drawing over the custom toolbar content.
        toolbar.setTitle("");

        viewLocation = (TextView) toolbar.findViewById(R.id.location);

        viewScroll = (NestedScrollView) rootView.findViewById(R.id.scroll_view);

        viewBanner = (ViewPager) rootView.findViewById(R.id.banner);
        viewBannerIndicator = (CircleIndicator) rootView.findViewById(R.id.banner_indicator);

        viewMenu = (ViewPager) rootView.findViewById(R.id.menu);

        viewActivityList = (RecyclerView) rootView.findViewById(R.id.activity_list);

        viewRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);

        // Needed for onCreateOptionsMenu to run; that is the only place menuQrcode and menuSearch
        // are assigned.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Makes the toolbar the action bar, so the options menu is inflated into it.
        currentActivity().setSupportActionBar(toolbar);

        // Fade in the toolbar while the banner scrolls out of view
        viewScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll distance at which the banner's bottom edge reaches the toolbar's
                // bottom edge. With a 600 px banner and a 150 px toolbar, diff is 450.
                int diff = viewBanner.getHeight() - toolbar.getHeight();

                Drawable background = toolbar.getBackground();

                // Relies on onCreateOptionsMenu having run already, because menuQrcode and
                // menuSearch are dereferenced here without a null check.
                if (scrollY > diff) {
                    viewLocation.setTextColor(getResources().getColor(R.color.app_color));
                    viewLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowdw_red, 0);

                    menuQrcode.setIcon(R.drawable.saoyisao_red);
                    menuSearch.setIcon(R.drawable.search_red);

                    background.setAlpha(255);
                } else {
                    viewLocation.setTextColor(getResources().getColor(R.color.white));
                    viewLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowdw_white, 0);

                    menuQrcode.setIcon(R.drawable.saoyisao_white);
                    menuSearch.setIcon(R.drawable.search_white);

                    // The cast to double avoids integer division, which would give 0 until scrollY
                    // reaches diff. With diff 450 and scrollY 225, the alpha is 0.5 × 255 = 127.
                    background.setAlpha((int) (scrollY / (double) diff * 255));
                }
            }
        });

        bannerAdapter = new BannerAdapter();
        viewBanner.setAdapter(bannerAdapter);
        // Pause auto scrolling while the user touches the banner
        viewBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        autoScrollBanner(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        autoScrollBanner(true);
                        break;
                }

                // Returning false leaves the event to the ViewPager, so swiping still works while
                // rotation is paused.
                return false;
            }
        });

        // Bound after the adapter is set, so the indicator can follow the pager's pages.
        viewBannerIndicator.setViewPager(viewBanner);

        menuAdapter = new MenuAdapter();
        viewMenu.setAdapter(menuAdapter);

        // Starts with no data; bindData fills it.
        activityListAdapter = new ActivityListAdapter(getContext(), null);

        // With nested scrolling off, the outer NestedScrollView scrolls the list together with the
        // rest of the page.
        viewActivityList.setNestedScrollingEnabled(false);
        viewActivityList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 5 dp gap below every list item.
                outRect.bottom = AndroidUtils.dp2px(5);
            }
        });
        viewActivityList.setAdapter(activityListAdapter);

        viewRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this runs once; otherwise every layout pass would set the
                // offset again and refetch the data.
                viewRefresh.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The spinner's top stops at 280 dp minus its radius, which centres the circle on
                // 280 dp; it slides in from 64 dp above that.
                int end = AndroidUtils.dp2px(280) - viewRefresh.getProgressCircleDiameter() / 2;

                viewRefresh.setProgressViewOffset(false, end - AndroidUtils.dp2px(64), end);

                // The first load happens after the offset is set, so the refreshing spinner
                // bindData turns on appears at the custom position.
                bindData();
            }
        });

        viewRefresh.setColorSchemeResources(R.color.app_color);
        viewRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bindData();
            }
        });

        BroadcastUtils.register(broadcastReceiver, new IntentFilter(BroadcastUtils.BROADCAST_LOCATION_FINISH));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BroadcastUtils.unregister(broadcastReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (currentActivity() != null && toolbar != null) {
            // Only the fragment visible to the user keeps the toolbar as action bar; passing null
            // releases it. The guard covers calls made before the views exist.
            currentActivity().setSupportActionBar(isVisibleToUser ? toolbar : null);
        }

        // Safe before the views exist, because the Handler checks viewBanner for null before using
        // it.
        autoScrollBanner(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts rotation each time the fragment resumes; onPause stops it.
        autoScrollBanner(true);

        User userInfo = UserUtils.getUserInfo();

        // Shown only to logged-in users whose authentication status is NOT; tapping it opens the
        // identity screen.
        if (userInfo != null && userInfo.getAuthStatus() == User.AuthStatus.NOT) {
            // The snackbar stays visible for 5000 ms.
            snackbar = TSnackbar.make(getView(), "　您还没进行身份认证", 5000);

            snackbar.addIcon(R.drawable.diploma_and_graduate_cap, AndroidUtils.dp2px(44));

            View view = snackbar.getView();

            TypedValue typedValue = new TypedValue();
            // Resolves the theme's action bar height and uses it as the top margin, so the
            // snackbar appears below the toolbar and does not cover it.
            getContext().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
            float size = typedValue.getDimension(getContext().getResources().getDisplayMetrics());

            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = (int) size;

            // An alpha of 76 out of 255 makes the background about 30% opaque.
            view.getBackground().setAlpha(76);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), IdentityApproveActivity.class);
                    startActivity(intent);
                }
            });

            snackbar.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the rotation chain so no banner steps run while the fragment is paused.
        autoScrollBanner(false);

        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);

        // Kept so the scroll listener can switch these icons between their red and white versions.
        menuQrcode = menu.findItem(R.id.menu_qrcode);
        menuSearch = menu.findItem(R.id.menu_search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two items handled here; any other item takes its result from super.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_search: {
                Intent intent = new Intent(getContext(), ActSearchActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.menu_qrcode: {
                Intent intent = new Intent(getContext(), ScanQrcodeActivity.class);
                startActivity(intent);

                break;
            }

            default: {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    /**
     * Handles taps on the search, all-activities and location views; any other id goes to
     * BaseFragment. The all-activities extras use the same "hot" sort that bindData uses for its
     * list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search: {
                Intent intent = new Intent(getContext(), ActSearchActivity.class);
                startActivity(intent);

                break;
            }

            case R.id.btn_all_activity: {
                Intent intent = new Intent(getContext(), ActivityListActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("sortType", "hot");
                intent.putExtra("title", "精彩推荐");
                startActivity(intent);

                break;
            }


            case R.id.location: {
                Intent intent = new Intent(getContext(), SelectLocationActivity.class);
                startActivity(intent);

                break;
            }

            default: {
                super.onClick(view);
            }
        }
    }

    /**
     * A static nested class, so it holds no hidden reference to the fragment; the base class
     * passes the fragment to handleMessage.
     */
    private static class Handler extends WeakReferenceHandler<HomeFragment> {
        private Handler(HomeFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg, HomeFragment fragment) {
            switch (msg.what) {
                case MSG_BANNER_NEXT: {
                    ViewPager viewBanner = fragment.viewBanner;

                    if (viewBanner != null) {
                        // With fewer than two pages nothing moves and no next step is scheduled.
                        // The chain resumes only through autoScrollBanner, for example from the
                        // advert callback.
                        int count = viewBanner.getAdapter().getCount();

                        if (count >= 2) {
                            int next = viewBanner.getCurrentItem() + 1;

                            // Wraps to the first page. With count 3 and current item 2, next is 3,
                            // which becomes 0.
                            if (next >= count) {
                                next = 0;
                            }

                            viewBanner.setCurrentItem(next);

                            // Rescheduling from inside the handler keeps a 3000 ms loop running
                            // until autoScrollBanner(false) removes the pending message.
                            if (fragment.enableAutoScrollBanner) {
                                sendEmptyMessageDelayed(MSG_BANNER_NEXT, 3000);
                            }
                        }
                    }

                    break;
                }
            }
        }
    }

    private void bindData() {
        // A pull gesture has already turned refreshing on, so it is only set here for loads the
        // program starts itself.
        if (!viewRefresh.isRefreshing()) {
            viewRefresh.setRefreshing(true);
        }

        Map<String, Object> request = new HashMap<>();
        // Uses the same saved city id that the receiver's existence check sends.
        request.put("cityId", PrefUtils.getCityId());
        request.put("sortType", "hot");

        ApiUtils.getActivityApi().listActivity(request).enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    activityListAdapter.setActivities(data.optJSONArray("listData"));
                    activityListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(message);
                }

                // Only this request turns the spinner off, on success and on failure; the advert
                // and type requests never touch it.
                viewRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                super.onFailure(call, t);

                viewRefresh.setRefreshing(false);
            }
        });

        // Uses the JSONArray form of onSuccess and does not override onFailure, so a failure here
        // gets only MyCallback's default handling.
        ApiUtils.getAdvertApi().listAdvert("001").enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONArray data) {
                if (success) {
                    bannerAdapter.setAdvertList(data);
                    bannerAdapter.notifyDataSetChanged();

                    // Restarting clears any pending step, so the 3000 ms count starts again with
                    // the new pages. It runs only while rotation is enabled, so new data does not
                    // restart rotation while paused.
                    if (enableAutoScrollBanner) {
                        autoScrollBanner(true);
                    }
                } else {
                    ToastUtils.show(message);
                }
            }
        });

        ApiUtils.getActivityApi().listActivityType().enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONArray data) {
                if (success) {
                    menuAdapter.setTypeList(data);
                    menuAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(message);
                }
            }
        });

        // Set at once rather than in a callback, so the name changes even if every request fails.
        viewLocation.setText(PrefUtils.getCityName());
    }

    private void autoScrollBanner(boolean autoScroll) {
        // Removing first means repeated calls, for example touch down and resume, never stack two
        // timers.
        handler.removeMessages(MSG_BANNER_NEXT);

        enableAutoScrollBanner = autoScroll;

        if (enableAutoScrollBanner) {
            handler.sendEmptyMessageDelayed(MSG_BANNER_NEXT, 3000);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        private JSONArray advertList;

        @Override
        public int getCount() {
            // No pages until the first advert response arrives.
            return advertList == null ? 0 : advertList.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is built for every page; destroyItem removes it from the
            // container.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            container.addView(imageView);

            Picasso.with(getContext())
                    .load(advertList.optJSONObject(position).optString("picUrlAbs"))
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setAdvertList(JSONArray advertList) {
            this.advertList = advertList;
        }

        // Forces all pages to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private class MenuAdapter extends PagerAdapter {
        private static final int PAGE_SIZE = 8;

        private LayoutInflater layoutInflater;
        private Menu[] fixedMenus;
        private JSONArray typeList;

        public MenuAdapter() {
            layoutInflater = LayoutInflater.from(getContext());

            // The order matters: the click handler maps positions 0 to 4 to these entries, and
            // position 4 is sign-in.
            fixedMenus = new Menu[]{new Menu("热门", R.drawable.hot),
                                    new Menu("日历", R.drawable.calendar),
                                    new Menu("周末", R.drawable.over_weekend),
                                    new Menu("本校", R.drawable.school),
                                    new Menu("签到", R.drawable.sign_in)};
        }

        @Override
        public int getCount() {
            // Rounds up so a partly filled last page still counts. Five fixed entries plus six
            // types gives ceil(11 / 8) = 2 pages.
            return (int) Math.ceil(getItemCount() / (double) PAGE_SIZE);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView viewMenuPage = (RecyclerView) layoutInflater.inflate(R.layout.home_menu_page, container, false);
            // Each page is its own RecyclerView, with a PageAdapter offset to that page's slice of
            // the combined entries.
            viewMenuPage.setAdapter(new PageAdapter(position));

            container.addView(viewMenuPage);

            return viewMenuPage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private int getItemCount() {
            // Before setTypeList runs, only the five fixed entries count.
            return fixedMenus.length + (typeList == null ? 0 : typeList.length());
        }

        // Keeps only the activity types flagged to be shown
        public void setTypeList(JSONArray typeList) {
            // Builds a new array rather than keeping the argument, so only entries whose showFlag
            // equals "Y" count towards paging.
            this.typeList = new JSONArray();

            for (int i = 0; i < typeList.length(); i++) {
                JSONObject type = typeList.optJSONObject(i);

                if ("Y".equals(type.optString("showFlag"))) {
                    this.typeList.put(type);
                }
            }
        }

        // Forces all pages to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        private class Menu {
            private String name;

            @DrawableRes
            private int icon;

            public Menu(String name, @DrawableRes int icon) {
                this.name = name;
                this.icon = icon;
            }
        }

        private class PageAdapter extends RecyclerView.Adapter<PageAdapter.ViewHolder> {
            /**
             * View types split the first page's fixed entries from the server-supplied types.
             */
            private final int TYPE_FIXED_MENU = 1;
            private static final int TYPE_NETWORK_MENU = 2;

            private final int offset;

            public PageAdapter(int page) {
                // offset is the index, in the combined fixed-plus-types sequence, of this page's
                // first entry; page 1 starts at 8.
                offset = page * PAGE_SIZE;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = layoutInflater.inflate(R.layout.home_menu_item, parent, false);
                return new ViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                switch (holder.getItemViewType()) {
                    case TYPE_FIXED_MENU: {
                        Menu menu = getFixedMenu(position);
                        holder.text.setText(menu.name);

                        Picasso.with(getContext())
                                .load(menu.icon).placeholder(R.drawable.placeholder)
                                .into(holder.icon);

                        break;
                    }

                    case TYPE_NETWORK_MENU: {
                        JSONObject type = getNetworkMenu(position);

                        holder.text.setText(type.optString("name"));

                        Picasso.with(getContext())
                                .load(type.optString("pictureUrlAbs"))
                                .placeholder(R.drawable.placeholder)
                                .into(holder.icon);

                        break;
                    }
                }
            }

            // Fixed menus only appear at the start of the first page
            @Override
            public int getItemViewType(int position) {
                return (offset == 0 && position < fixedMenus.length) ? TYPE_FIXED_MENU : TYPE_NETWORK_MENU;
            }

            @Override
            public int getItemCount() {
                // What remains from offset onward, capped at a page. With 11 entries, page 0 gets
                // 8 and page 1 gets 11 − 8 = 3.
                int count = MenuAdapter.this.getItemCount() - offset;

                if (count > PAGE_SIZE) {
                    count = PAGE_SIZE;
                }

                return count;
            }

            public JSONObject getNetworkMenu(int position) {
                // Converts a page position into a typeList index. On page 1, position 0 gives 0 −
                // 5 + 8 = 3; on page 0, position 5 gives 0.
                return typeList.optJSONObject(position - fixedMenus.length + offset);
            }

            public Menu getFixedMenu(int position) {
                // No offset is applied, because fixed entries exist only on page 0, where offset
                // is 0.
                return fixedMenus[position];
            }

            class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                private ImageView icon;
                private TextView text;

                public ViewHolder(View itemView) {
                    super(itemView);

                    icon = (ImageView) itemView.findViewById(R.id.icon);
                    text = (TextView) itemView.findViewById(R.id.text);

                    itemView.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // A position within this page; for fixed entries it is also the index into
                    // fixedMenus.
                    int position = getAdapterPosition();

                    String title = null;
                    String sortType = null;
                    String activityTypeId = null;

                    if (getItemViewType() == TYPE_FIXED_MENU) {
                        switch (position) {
                            case 0: {
                                title = "热门";
                                sortType = "remen";
                                break;
                            }

                            case 1: {
                                title = "日历";
                                sortType = "date";
                                break;
                            }

                            case 2: {
                                title = "周末";
                                sortType = "weekend";
                                break;
                            }

                            case 3: {
                                title = "本校";
                                sortType = "school";
                                break;
                            }

                            case 4: {
                                // Sign-in needs a logged-in user; otherwise the not-logged-in
                                // dialog is shown instead.
                                if (UserUtils.hasLogin()) {
                                    ApiUtils.getCustomerApi().sign().enqueue(new MyCallback() {
                                        @Override
                                        public void onSuccess(int code, String message, boolean success, JSONObject data) {
                                            if (success) {
                                                // After a successful sign-in, the stored user info
                                                // is refreshed from the network.
                                                UserUtils.updateUserInfoFromNetwork(null);

                                                final AlertDialog dialog = new AlertDialog.Builder(getContext())
                                                        .setMessage(Html.fromHtml("签到成功　　　<font color='#fe3c3c'>+" + data.optInt("signNum") + "校币</font>"))
                                                        .show();

                                                // The fragment's Handler closes the result dialog
                                                // after 5000 ms.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.cancel();
                                                    }
                                                }, 5000);
                                            } else {
                                                ToastUtils.show(message);
                                            }
                                        }
                                    });
                                } else {
                                    DialogUtils.showUnloginDialog(getContext());
                                }

                                // Returning here keeps sign-in from falling through to open the
                                // activity list.
                                return;
                            }
                        }
                    } else {
                        // Server-supplied types open the list filtered by their activityTypeId,
                        // with the type's name as the title.
                        JSONObject type = getNetworkMenu(position);

                        title = type.optString("name");
                        sortType = "activityType";
                        activityTypeId = type.optString("activityTypeId");
                    }

                    Intent intent = new Intent(getContext(), ActivityListActivity.class);
                    // Only the calendar entry passes type 1; every other entry passes 0, and the
                    // fixed entries pass a null activityTypeId.
                    intent.putExtra("type", "date".equals(sortType) ? 1 : 0);
                    intent.putExtra("title", title);
                    intent.putExtra("sortType", sortType);
                    intent.putExtra("activityTypeId", activityTypeId);
                    startActivity(intent);
                }
            }
        }
    }
}
