/*
 * Shows one topic, named by the "topic_id" extra: its picture, title, counts, a fan-wind progress
 * bar, a horizontal row of participants, and two tabs of TopicFeedFragment ("hot" and "new").
 * onCreate binds the views, sets up the pager and the participant list, then loads the topic
 * asynchronously, and showTopic fills the views when the data arrives. The loaded topic is kept in
 * a field that guards the click actions needing it. A successful fan-wind reloads the topic to
 * refresh its numbers, while sharing and posting open dialog fragments.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.welsavex.R;
import com.welsavex.client.comment.DiscoveryPublishDialogFragment;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.image.ImageShowActivity;
import com.welsavex.client.common.share.ShareDialogFragment;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.Topic;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 话题详情
 */
public class TopicDetailActivity extends BaseActivity {

    /**
     * Released in onDestroy; unbind clears the bound view fields.
     */
    private Unbinder unbinder;

    private DiscoveryApi topicApi = ServiceFactory.create(DiscoveryApi.class);

    /**
     * Null until loadTopic succeeds; click handlers that need it break out while it is null.
     */
    private Topic topic;

    /**
     * Read once in onCreate; getStringExtra gives null if the extra is absent. The pager
     * fragments, the publish dialog and the share URL all use it.
     */
    private String topicId;
    //发表评论布局
    private DiscoveryPublishDialogFragment publishDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_topic_detail_img)
    ImageView ivTopicDetailImg;

    @BindView(R.id.tv_topic_detail_title)
    TextView tvTopicDetailTitle;

    @BindView(R.id.tv_fan_wind)
    TextView tvFanWind;

    @BindView(R.id.tv_visitors_num)
    TextView tvVisitorsNum;

    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;

    @BindView(R.id.rv_topic_detail_like_user)
    RecyclerView rvTopicDetailLikeUser;

    @BindView(R.id.tab_topic_detail)
    TabLayout tabTopicDetail;

    @BindView(R.id.vp_topic_detail)
    ViewPager vpTopicDetail;

    @BindView(R.id.rl_topic_detail_header)
    RelativeLayout rlTopicDetailHeader;

    @BindView(R.id.activity_topic_detail)
    LinearLayout activityTopicDetail;

    private TopicLikeUserAdapter likeUserAdapter;

    @BindView(R.id.tv_topic_detail_like_user_num)
    TextView tvTopicDetailLikeUserNum;

    @BindView(R.id.ll_fan_wind)
    LinearLayout llFanWind;

    @BindView(R.id.pb_fan_wind_progress)
    ProgressBar pbFanWindProgress;

    @BindView(R.id.btn_fan_wind)
    Button btnFanWind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail);
        // Must come before setSupportActionBar, which needs the toolbar field that bind fills.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        topicId = getIntent().getStringExtra("topic_id");

        // Runs before loadTopic so likeUserAdapter exists when showTopic sets its data.
        setupViews();

        loadTopic(topicId);
    }

    /**
     * 初始化View
     */
    private void setupViews() {
        //初始化ViewPager
        vpTopicDetail.setAdapter(new TopicPagerAdapter());
        //关联tabLayout
        tabTopicDetail.setupWithViewPager(vpTopicDetail);
        // With two pages and a limit of 1, the page next to the current one is kept alive, so both
        // tabs stay alive.
        vpTopicDetail.setOffscreenPageLimit(1);

        rvTopicDetailLikeUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        likeUserAdapter = new TopicLikeUserAdapter(R.layout.square_list_item_horizontal_user_item);
        rvTopicDetailLikeUser.setAdapter(likeUserAdapter);

        rvTopicDetailLikeUser.setItemAnimator(new DefaultItemAnimator());
        // Any participant tap opens the member list for the whole topic, not for the tapped user.
        rvTopicDetailLikeUser.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TopicDetailActivity.this, TopicMemberListActivity.class);
                intent.putExtra("topic", topic);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载话题
     */
    private void loadTopic(final String topicId) {
        topicApi.getTopic(topicId, true).enqueue(new ResponseCallback<Topic>() {
            @Override
            public void onResult(boolean success, ServerResponse<Topic> response) {
                // unbind in onDestroy nulls ivTopicDetailImg, so a reply that arrives after the
                // activity is destroyed is ignored.
                if (success && ivTopicDetailImg != null) {
                    topic = response.getData();
                    showTopic(topic);
                }
            }
        });
    }

    /**
     * 展示话题
     */
    private void showTopic(Topic topic) {
        // The picture is center-cropped, then given corners of radius 5 with margin 0.
        ImageLoader.with(this)
                .load(new AvatarModel(topic.getPictureAbs(), true, true))
                .bitmapTransform(new Transformation[]{
                        new CenterCrop(this),
                        new RoundedCornersTransformation(this, 5, 0)
                })
                .into(ivTopicDetailImg);

        tvTopicDetailTitle.setText(topic.getTopicTitle());
        // Numbers are turned into strings first, because setText(int) would treat them as resource
        // ids.
        tvVisitorsNum.setText(topic.getViewCount() + "");
        tvPicNum.setText(topic.getPictureCount() + "");
        tvTopicDetailLikeUserNum.setText(topic.getParticipantCount() + "人");

        tvFanWind.setText(topic.getFanWind() + "");
        // The max is set before the progress, because ProgressBar clamps progress to the current
        // max. For example, max 200 and fan wind 150 gives a bar three quarters full.
        pbFanWindProgress.setMax(topic.getMax());
        pbFanWindProgress.setProgress(topic.getFanWind());

        //判断当前用户是否扇过风
        if (topic.getIsWind() != null && topic.getIsWind() == true) {
            btnFanWind.setText("已扇风");
            btnFanWind.setBackground(getResources().getDrawable(R.drawable.fan_wind_round_bg));
            btnFanWind.setEnabled(false);
        }

        // Replaces the participant row with this topic's list.
        likeUserAdapter.setNewData(topic.getParticipants());
    }

    @OnClick({R.id.iv_topic_detail_img, R.id.tv_topic_detail_title, R.id.view_go_topic_member, R.id.btn_fan_wind, R.id.tv_topic_detail_like_user_num,R.id.fl_comment})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.fl_comment:
                if(UserSession.checkLogin(this)){
                    // The dialog is created once for topicId and reused on later taps.
                    if(publishDialog == null){
                        publishDialog = DiscoveryPublishDialogFragment.newInstance(topicId);
                    }
                    publishDialog.show(getSupportFragmentManager(),"discoverPublish");
                }
            break;
            case R.id.iv_topic_detail_img:
                if (topic == null) break;
                intent.setClass(this, ImageShowActivity.class);
                intent.putExtra("image", topic.getPictureAbs());
                startActivity(intent);
                break;
            case R.id.tv_topic_detail_title:
            case R.id.view_go_topic_member:
            case R.id.tv_topic_detail_like_user_num:
                if (topic == null) break;
                intent.setClass(this, TopicMemberListActivity.class);
                intent.putExtra("topic", topic);
                startActivity(intent);
                break;
            case R.id.btn_fan_wind:
                //扇风
                if (UserSession.checkLogin(this))
                    followTopic(topicId);
                break;
            default:
                break;
        }
    }

    /**
     * 扇风
     */
    private void followTopic(final String topicId) {
        // On success the topic is fetched again, so the count, the progress bar and the button
        // state come from the server.
        topicApi.fanWind(topicId).enqueue(new ResponseCallback<Void>() {
            @Override
            public void onResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    ToastUtils.show("扇风成功,热度+1");
                    //扇风成功后重新加载话题
                    loadTopic(topicId);
                } else {
                    ToastUtils.show(response.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.topic_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_topic_share:
                // Example: base URL (which ends with "/") plus "topic-detail.html?id=" plus the id,
                // so id 42 gives ".../topic-detail.html?id=42".
                if (topic == null) break;
                String shareUrl = ServiceFactory.getBaseUrl() + "topic-detail.html?id=" + topicId;
                ShareDialogFragment fragment = ShareDialogFragment.newInstance(topic.getTopicTitle(), shareUrl);

                // The listener only calls the default handling for completed shares.
                fragment.setActionListener(new ShareDialogFragment.ShareResultListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        super.onComplete(platform, action, hashMap);
                    }
                });

                fragment.show(getSupportFragmentManager(), "share");
                break;
            default:
                break;
        }
        // Returns super's result for every item, including the share item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding here nulls the bound views, which is what the check in loadTopic's callback
        // relies on.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem only
     * when a position has no fragment yet.
     */
    private class TopicPagerAdapter extends FragmentPagerAdapter {
        /**
         * Order must match the switch in getItem(int): 0 is "hot", 1 is "new". getCount follows this
         * array, so a title without a matching case yields a null fragment.
         */
        private final String[] titles = new String[]{"最热", "最新"};

        public TopicPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // topicId is read from the activity when getItem runs, so both tabs load the same
            // topic with a different sort key.
            TopicFeedFragment f = null;
            switch (position) {
                case 0:
                    f = TopicFeedFragment.newInstance(topicId, "hot");
                    break;
                case 1:
                    f = TopicFeedFragment.newInstance(topicId, "new");
                    break;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
