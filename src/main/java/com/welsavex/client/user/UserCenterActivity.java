/*
 * Shows another user's profile: a header with avatar, name, school, follow and fan counts and
 * signature, plus a two-tab pager listing that user's posts and activities. onCreate takes the
 * user from a serialized Customer extra or a bare userId extra, and closes at once if no id
 * results; it then binds whatever fields it has. onStart fetches the full profile each time the
 * screen becomes visible and binds it again. The follow toggle and chat entry are hidden on the
 * viewer's own profile. Both tab fragments receive the current user object through their arguments
 * and load their lists page by page using that user's id.
 */
package com.welsavex.client.user;

import retrofit2.Call;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavex.R;
import com.welsavex.util.DensityUtils;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.common.manager.AliasManager;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.client.find.discovery.DiscoveryAdapter;
import com.welsavex.client.find.discovery.DiscoveryDetailActivity;
import com.welsavex.client.find.discovery.UserReportActivity;
import com.welsavex.client.social.message.ChatActivity;
import com.welsavex.client.user.self.SelfActAdapter;
import com.welsavex.glide.AvatarModel;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.api.ConcernApi;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.api.UserApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.server.domain.CustomerType;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.DiscoveryResponse;
import com.welsavex.server.domain.ReportNew;
import com.welsavex.server.domain.ThumbSupCustomer;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.server.domain.ThumbsupType;
import com.welsavex.server.domain.UserInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserCenterActivity extends BaseActivity {
    @BindView(R.id.iv_user_avatar)
    ImageView imageAvatar;
    @BindView(R.id.user_name)
    TextView textName;
    @BindView(R.id.text_school)
    TextView textSchool;
    @BindView(R.id.text_focus)
    TextView textFocus;
    @BindView(R.id.text_fans)
    TextView textFans;
    @BindView(R.id.text_sign)
    TextView textSign;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.btn_focus)
    ToggleButton btnFocus;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_group)
    LinearLayout btnGroup;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;

    /**
     * Profile shown on this screen. onStart replaces it with the server copy, and the pager hands
     * whatever it holds to each tab fragment when that fragment is created.
     */
    private CustomerBase user;
    /**
     * Set only when the user arrives as a bare id extra rather than as a serialized object.
     */
    private String userId;
    /**
     * Static, so every instance shares it. It sends both follow and unfollow requests.
     */
    private static ConcernApi focusApi = ServiceFactory.create(ConcernApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.user_center);
        // Binding must come after setContentView so the annotated views exist; every later method
        // reads them.
        ButterKnife.bind(this);

        Serializable serializable = getIntent().getSerializableExtra("user");
        // Only a Customer extra is accepted. Any other Serializable leaves user null, and the id
        // fallback below takes over.
        if (serializable instanceof Customer) {
            user = (CustomerBase)serializable;
        }
        if (user == null) {
            userId = getIntent().getStringExtra("userId");
            // A placeholder that holds only the id, so most of the header stays empty until the
            // onStart request fills it in.
            user = new Customer();
            user.setId(userId);
        }
        // Without an id neither the profile request nor the tab lists could run, so the screen
        // shows a toast and finishes. The return skips view setup on the finishing activity.
        if (StringUtils.isEmpty(user.getId())) {
            ToastUtils.show("用户不存在");
            finish();
            return;
        }

        initViews();
        bindUser(user);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so coming back from chat or another screen refreshes the counts
        // and follow state. user is non-null here because onCreate either sets it or finishes
        // before onStart.
        ServiceFactory.create(UserApi.class).getUserInfoById(user.getId()).enqueue(new ResponseCallback<UserInfo>() {
            @Override
            public void onResult(boolean success, ServerResponse<UserInfo> response) {
                if (success) {
                    // The server copy replaces the field, so tabs created after this point receive
                    // the fuller object. bindUser returns early on a null user.
                    user = response.getData().getUser();
                    bindUser(user);
                    AliasManager.getInstance().updateUser(user);
                } else {
                    ToastUtils.show(response.getMessage());
                }
            }
        });
    }

    @OnClick({R.id.btn_focus, R.id.ll_chat, R.id.ll_focus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_chat:
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", user.getId());
                startActivity(intent);
                break;
            case R.id.ll_focus:
                // Tapping the row does not toggle the button, so this line flips it and then falls
                // through into the btn_focus case on purpose. A direct tap on the ToggleButton has
                // already flipped its checked state before onClick runs.
                btnFocus.toggle();
            case R.id.btn_focus:
                // focus is the state after the tap. For example, tapping an unchecked button makes
                // focus true and sends addConcern; unchecking it sends cancelConcern.
                final boolean focus = btnFocus.isChecked();
                // Blocks taps on the row until the request ends, so a second toggle is not queued
                // on top of the pending one. Both callbacks turn it back on.
                llFocus.setClickable(false);

                Map<String, Object> query = new HashMap<>();
                query.put("concernUserId", user.getId());
                (focus ? focusApi.addConcern(query) : focusApi.cancelConcern(query)).enqueue(new ResponseCallback<Void>() {
                    @Override
                    public void onResult(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            ToastUtils.show(focus ? "关注成功" : "已取消关注");
                        } else {
                            ToastUtils.show(response.getMessage());
                            btnFocus.toggle();      // 恢复原来状态
                        }
                        // Turned back on after both success and a server rejection so the row can
                        // be used again.
                        llFocus.setClickable(true);
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable error) {
                        // A transport failure also flips the toggle back, after the base
                        // callback's own handling.
                        super.onFailure(call, error);
                        btnFocus.toggle();      // 恢复原来状态
                        llFocus.setClickable(true);
                    }
                });
                break;
        }
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        // The title is hidden; the name appears in textName in the header.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

        // A limit of 2 covers both tabs, so neither fragment's view is torn down while the other
        // tab is shown.
        viewPager.setOffscreenPageLimit(2);
        // The adapter reads the user field when it builds each fragment, so initViews must run
        // after onCreate has resolved user.
        viewPager.setAdapter(new TabPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Called first with the partial user from the intent and again with the server copy. Most
     * fields are written only when present, so a missing value keeps what the previous bind or the
     * layout showed.
     */
    private void bindUser(CustomerBase customer) {
        // The onStart callback can arrive after the activity is destroyed. Glide.with rejects a
        // destroyed activity, and the views should not be touched then.
        if (customer == null || isDestroyed()) {
            return;
        }

        if (customer.getAvatar() != null) {
            com.bumptech.glide.Glide.with(this)
                    .load(new AvatarModel(customer.getAvatar(), true, true))
                    .placeholder(R.drawable.default_avatar)
                    .transform(com.welsavex.glide.ImageLoader.avatarTransform())
                    .into(imageAvatar);
        }

        if (customer.getName() != null) {
            textName.setText(customer.getName());
        }

        // Always rewritten, even when the name is absent. A resource id of 0 leaves the right side
        // without a drawable.
        textName.setCompoundDrawablesWithIntrinsicBounds(0, 0, UserSession.getBadgeResId(customer), 0);

        // The school line is written only when the type is non-null and not ENTERPRISE; a missing
        // school then shows a placeholder. For enterprise accounts or a null type the text is left
        // as it was.
        if (customer.getSchool() != null) {
            if (customer.getType() != null && customer.getType() != CustomerType.ENTERPRISE)
                textSchool.setText(customer.getSchool());
        } else {
            if (customer.getType() != null && customer.getType() != CustomerType.ENTERPRISE) {
                textSchool.setText("未填写学校");
            }
        }

        // The counts are boxed and may be null on the partial user; the text then stays unchanged.
        // A count of 12 renders as 12, a space, and the label.
        if (customer.getFocusCount() != null) {
            textFocus.setText(customer.getFocusCount() + " 关注");
        }

        if (customer.getFansCount() != null) {
            textFans.setText(customer.getFansCount() + " 粉丝");
        }

        // TextUtils.isEmpty treats both a null and an empty signature as missing, and the default
        // line is shown instead.
        if (!TextUtils.isEmpty(customer.getSign())) {
            textSign.setText(customer.getSign());
        } else {
            textSign.setText("TA还没有设置签名");
        }

        // On one's own profile the follow and chat buttons are hidden. Otherwise the toggle is set
        // from the server's focused flag when that flag is known.
        String curId = UserSession.getUserId();
        if (customer.getId().equals(curId)) {
            btnGroup.setVisibility(View.GONE);
        } else {
            if (customer.getFocused() != null) {
                // setChecked does not fire the click listener, so setting the state here sends no
                // follow request.
                btnFocus.setChecked(customer.getFocused());
            }
            btnGroup.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Lists the profile user's posts. BaseListFragment drives the paging and gets each page from
     * loadPage.
     */
    public static class DiscoveryListFragment extends BaseListFragment<Discovery, com.chad.library.adapter.base.BaseViewHolder> {
        private Customer user;
        private DiscoveryApi discoveryApi = ServiceFactory.create(DiscoveryApi.class);

        /**
         * The user is passed in the arguments bundle, so it is restored with the fragment when the
         * fragment is recreated.
         */
        public static DiscoveryListFragment newInstance(CustomerBase customer) {
            Bundle args = new Bundle();
            args.putSerializable("user", customer);
            DiscoveryListFragment fragment = new DiscoveryListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The cast needs the stored object to be a Customer, not just a CustomerBase.
            user = (Customer)getArguments().getSerializable("user");
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The listener below reads items through this adapter, which setAdapter installs at
            // the end. Lookups by position therefore read the same list the fragment shows.
            final DiscoveryAdapter adapter = new DiscoveryAdapter(getActivity());
            getRecyclerView().addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity()).build());
            // Item taps open the post detail screen. Taps on child views are dispatched by the
            // tapped view's id.
            getRecyclerView().addOnItemTouchListener(new ItemEventListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter2, View view, int position) {
                    Intent intent = new Intent(getContext(), DiscoveryDetailActivity.class);
                    intent.putExtra("discovery", (Serializable) adapter.getItem(position));
                    startActivity(intent);
                }

                @Override
                public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter2, View view, final int position) {
                    final Discovery discovery = adapter.getItem(position);
                    // Searched for inside the tapped child view; only the like branch uses it.
                    final ImageView likeIcon = (ImageView)view.findViewById(R.id.iv_like);

                    switch (view.getId()) {
                        // 评论
                        case R.id.rl_comment:
                            Intent intent = new Intent(getContext(), DiscoveryDetailActivity.class);
                            intent.putExtra("discovery", discovery);
                            startActivity(intent);
                            break;

                        // 点赞
                        case R.id.rl_like:
                            // The same object is sent to the server and, on success, kept as the
                            // local entry with the current user's name attached.
                            final Thumbsup thumbsup = new Thumbsup();
                            thumbsup.setType(ThumbsupType.DISCOVERY);
                            thumbsup.setTargetId(discovery.getId());
                            ServiceFactory.create(ThumbsupApi.class).addThumbsup(thumbsup).enqueue(new ResponseCallback<Void>() {
                                @Override
                                public void onResult(boolean success, ServerResponse<Void> response) {
                                    if (success) {
                                        ThumbSupCustomer customer = new ThumbSupCustomer();
                                        customer.setName(UserSession.getUser().getName());
                                        thumbsup.setCustomer(customer);

                                        List<Thumbsup> thumbs = discovery.getThumbsups();
                                        // A post without likes may have a null list, so one is
                                        // created first. The newest like is inserted at index 0.
                                        if (thumbs == null) {
                                            thumbs = new LinkedList<>();
                                        }
                                        thumbs.add(0, thumbsup);
                                        discovery.setThumbsups(thumbs);
                                        discovery.setThumbsupCount(discovery.getThumbsupCount() + 1L);  // 计数+1

                                        // The list may have been reloaded while the request was in
                                        // flight. position is trusted only if it is in range and
                                        // still holds this exact object (an identity check);
                                        // otherwise the whole list is redrawn.
                                        List<Discovery> datas = DiscoveryListFragment.this.getAdapter().getData();
                                        if (position < datas.size() && datas.get(position) == discovery) {
                                            DiscoveryListFragment.this.getAdapter().notifyItemChanged(position);  // 更新某个view的信息
                                        } else {
                                            DiscoveryListFragment.this.getAdapter().notifyDataSetChanged();  // 避免出现列表改变，更新错误
                                        }
                                    } else {
                                        ToastUtils.show(response.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(Call<ServerResponse<Void>> call, Throwable error) {
                                    super.onFailure(call, error);
                                }
                            });
                            // Sent alongside the like request rather than after it. When the
                            // server reports the post as liked, the like icon is disabled so it
                            // cannot be tapped again.
                            discoveryApi.getDiscovery(discovery.getId()).enqueue(new ResponseCallback<DiscoveryResponse>() {
                                @Override
                                public void onResult(boolean success, ServerResponse<DiscoveryResponse> response) {
                                    if (success) {
                                        DiscoveryResponse data = response.getData();
                                        // Enabled is the inverse of liked: a liked post gets a
                                        // disabled icon.
                                        likeIcon.setEnabled(!data.isLiked());
                                    }
                                }

                                @Override
                                public void onFailure(Call<ServerResponse<DiscoveryResponse>> call, Throwable error) {
                                    super.onFailure(call, error);
                                }
                            });
                            break;


                        // The overflow button opens the report popup, anchored to the button
                        // itself.
                        case R.id.iv_discovery_more_opt:
                            showReportMenu(view);
                            break;
                    }
                }
            });


            String curId = UserSession.getUserId();
            // Adds bottom padding only when viewing someone else's profile. This matches bindUser,
            // which shows the button group only in that case.
            if (!user.getId().equals(curId)) {
                getRecyclerView().setPadding(0, 0, 0, DensityUtils.dp2px(50f));
            }

            setEmptyText("Ta还没有发过动态/资讯");
            setAdapter(adapter);
        }

        @Override
        protected Call loadPage(int i, int pageSize) {
            // The page index and size from the base class are forwarded unchanged, together with
            // the profile user's id.
            return ServiceFactory.create(DiscoveryApi.class).listByUser(user.getId(), i, pageSize);
        }

        /**
         * Shows a one-item popup at the anchor's end edge. Picking the item opens
         * UserReportActivity for the post whose id is read from the anchor's tag.
         */
        private void showReportMenu(final View anchor) {
            final ListPopupWindow popup = new ListPopupWindow(getActivity());
            popup.setAnchorView(anchor);
            popup.setDropDownGravity(Gravity.END);
            popup.setContentWidth(DensityUtils.dp2px(100f));

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[]{"举报"});
            popup.setAdapter(adapter);
            popup.show();

            // The listener is attached after show() because ListPopupWindow returns its list view
            // only while it is showing.
            popup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                    // An anchor without a tag does nothing and leaves the popup open. The tag must
                    // be a String, or the cast throws.
                    if (anchor.getTag() != null) {
                        Intent intent = new Intent(getActivity(), UserReportActivity.class);
                        intent.putExtra("target_id", (String) anchor.getTag());
                        intent.putExtra("report_Type", ReportNew.ReportObjType.DISCOVERY);
                        startActivity(intent);
                        popup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Lists the activities the profile user created, loaded page by page through ActApi the way
     * the posts tab uses DiscoveryApi.
     */
    public static class ActivityListFragment extends BaseListFragment<ActInfo, com.chad.library.adapter.base.BaseViewHolder> {
        private Customer user;

        public static ActivityListFragment newInstance(CustomerBase customer) {
            Bundle args = new Bundle();
            args.putSerializable("user", customer);
            ActivityListFragment fragment = new ActivityListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            user = (Customer)getArguments().getSerializable("user");
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final SelfActAdapter adapter = new SelfActAdapter();

            getRecyclerView().addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity()).build());
            // Only plain item taps are handled; each one opens the activity detail screen with the
            // tapped ActInfo.
            getRecyclerView().addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter2, View view, int position) {
                    Intent intent = new Intent(getContext(), ActDetailActivity.class);
                    intent.putExtra("actInfo", (Serializable) adapter.getItem(position));
                    startActivity(intent);
                }
            });
            // Bottom padding is applied for every user here, unlike the posts tab, which adds
            // padding only for other people's profiles.
            getRecyclerView().setPadding(0, 0, 0, DensityUtils.dp2px(56f));
            setEmptyText("Ta还没有发起过活动");
            setAdapter(adapter);
        }

        @Override
        protected Call loadPage(int i, int pageSize) {
            return ServiceFactory.create(ActApi.class).listByUser(user.getId(), i, pageSize);
        }
    }


    /**
     * Titles must stay in the same order as the indexes handled in getItem(i).
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length sets the tab count, so adding a title needs a matching case in getItem.
         */
        private final String[] titles = new String[]{"动态", "活动"};

        public TabPagerAdapter() {
            // Uses the activity's own fragment manager, since the activity hosts the pager
            // directly.
            super(getSupportFragmentManager());
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            // Stays null for an index other than 0 or 1; getCount keeps the pager from asking for
            // one.
            BaseListFragment fragment = null;
            switch (i) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when no fragment for that position
                    // exists yet. The user captured here is whatever the field holds at that
                    // moment, which may still be the partial one from the intent.
                    fragment = DiscoveryListFragment.newInstance(user);
                    break;
                case 1:
                    fragment = ActivityListFragment.newInstance(user);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
