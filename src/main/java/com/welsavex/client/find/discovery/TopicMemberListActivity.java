/*
 * Shows one topic's header (image, title and description) above a paged list of its members. The
 * Topic arrives serialized in the launching intent under "topic". The activity renders it and
 * passes only its id to the nested member fragment, which fetches members through the base list
 * fragment's paging. Tapping the header image opens it full screen, and tapping a member opens
 * that user's center.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.welsavex.R;
import com.welsavex.client.act.MemberAdapter;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.common.image.ImageShowActivity;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.server.domain.Topic;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import retrofit2.Call;

public class TopicMemberListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.content)
    FrameLayout frameLayout;

    @BindView(R.id.iv_topic_img)
    ImageView ivTopicImg;

    @BindView(R.id.tv_topic_title)
    TextView tvTopicTitle;

    @BindView(R.id.tv_topic_desc)
    TextView tvTopicDesc;

    private Topic topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_member_list_layout);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // The launching intent must supply this extra, because both showTopic and the fragment
        // creation dereference it.
        topic = (Topic) getIntent().getSerializableExtra("topic");

        showTopic(topic);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, TopicMemberFragment.newInstance(topic.getId()))
                .commit();
    }

    private void showTopic(Topic topic) {


        // The image is center-cropped first and then given rounded corners of radius 5 with no
        // margin, so the corners follow the cropped bounds.
        ImageLoader.with(this)
                .load(new AvatarModel(topic.getImage(), true, true))
                .bitmapTransform(new Transformation[]{new CenterCrop(this), new RoundedCornersTransformation(this, 5, 0)})
                .into(ivTopicImg);

        tvTopicTitle.setText(topic.getTitle());
        tvTopicDesc.setText(topic.getDescription());
    }


    @OnClick({R.id.iv_topic_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topic_img:
                // The topic's image value is passed on as "image" for ImageShowActivity to
                // display.
                Intent intent = new Intent(this, ImageShowActivity.class);
                intent.putExtra("image", topic.getImage());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 成员列表
    public static class TopicMemberFragment extends BaseListFragment<CustomerBase, BaseViewHolder> {

        /**
         * Read from the fragment arguments in onCreate, so instances must come from newInstance; a
         * plain constructor leaves getArguments null.
         */
        private String topicId;

        private DiscoveryApi topicApi = ServiceFactory.create(DiscoveryApi.class);

        public static TopicMemberFragment newInstance(String topicId) {
            Bundle args = new Bundle();
            args.putString("topic_id", topicId);

            TopicMemberFragment fragment = new TopicMemberFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            topicId = getArguments().getString("topic_id");
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Final so the item-click listener can read the tapped member from it.
            final MemberAdapter memberAdapter = new MemberAdapter();

            // The divider and click listener go onto the base fragment's recycler view before
            // setAdapter hands the adapter to the base class.
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View itemView, int position) {
                    Intent intent = new Intent(getContext(), UserCenterActivity.class);
                    // The member's id is sent as "userId" for UserCenterActivity.
                    intent.putExtra("userId", memberAdapter.getItem(position).getId());
                    startActivity(intent);
                }
            });

            setAdapter(memberAdapter);
            // Text shown when the member list is empty.
            setEmptyText("辣么空，赶紧去发帖吧！");

        }

        /**
         * The base fragment supplies page and pageSize; this method only maps them onto the
         * members request for the stored topic id and returns the call without enqueuing it.
         */
        @Override
        protected Call loadPage(int page, int pageSize) {
            return topicApi.getTopicMembers(topicId, page, pageSize);
        }
    }
}
