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

/**
 * Shows a topic's image, title and description above a paged list of its members.
 */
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

        // A Serializable Topic is required under the "topic" extra. If it is missing, topic is
        // null and the next line throws.
        topic = (Topic) getIntent().getSerializableExtra("topic");

        showTopic(topic);

        // The member list is keyed by the topic id. The id travels as a fragment argument so it
        // survives re-creation of the fragment.
        getSupportFragmentManager().a()
                .b(R.id.content, TopicMemberFragment.newInstance(topic.getId()))
                .a();
    }

    private void showTopic(Topic topic) {


        ImageLoader.with(this)
                .a(new AvatarModel(topic.getImage(), true, true))
                .a(new com.c.a.d.g_2[]{new com.c.a.d.d.a.e_2(this), new c.a.a.a.d_2(this, 5, 0)})
                .a(ivTopicImg);

        tvTopicTitle.setText(topic.getTitle());
        tvTopicDesc.setText(topic.getDescription());
    }


    @OnClick({R.id.iv_topic_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topic_img:
                Intent intent = new Intent(this, ImageShowActivity.class);
                // ImageShowActivity receives the same image value that the header displays, under
                // "image".
                intent.putExtra("image", topic.getImage());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 成员列表
    public static class TopicMemberFragment extends BaseListFragment<CustomerBase, com.d.a.a.a.b_2> {

        private String topicId;

        private DiscoveryApi topicApi = ServiceFactory.create(DiscoveryApi.class);

        /**
         * Use this factory, not the constructor. onCreate reads the id from the arguments set here
         * and throws if there are none.
         */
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

            final MemberAdapter memberAdapter = new MemberAdapter();

            getRecyclerView().a(new com.g.a.b_2.a_2(getActivity()).c());

            getRecyclerView().a(new com.d.a.a.a.b.b_2() {
                @Override
                public void e(com.d.a.a.a.a_2 baseAdapter, View itemView, int position) {
                    Intent intent = new Intent(getContext(), UserCenterActivity.class);
                    // The cast assumes memberAdapter holds CustomerBase items.
                    intent.putExtra("userId", ((CustomerBase) memberAdapter.f(position)).getId());
                    startActivity(intent);
                }
            });

            setAdapter(memberAdapter);
            setEmptyText("辣么空，赶紧去发帖吧！");

        }

        @Override
        protected f.b_2 loadPage(int page, int pageSize) {
            // The page number and page size come from the base list fragment. The topic id stays
            // fixed for the fragment's lifetime.
            return topicApi.getTopicMembers(topicId, page, pageSize);
        }
    }
}
