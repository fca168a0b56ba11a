/*
 * Shows a paged feed of discovery posts, each with its author, text, image grid, names of those
 * who liked it, and comments. BaseListFragment drives paging through requestPage, while
 * onViewCreated wires the adapter and click handling and registers the fragment on EventBus so
 * onCommentEvent can insert new comments into loaded posts; onDestroyView unregisters it. Liking a
 * post sends a request and, on success, edits the cached Discovery in place before redrawing its
 * row. The like button's enabled state comes from a separate status request made per item.
 */
package com.welsavex.client.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.find.discovery.DiscoveryDetailActivity;
import com.welsavex.event.CommentEvent;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentCustomer;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.DiscoveryResponse;
import com.welsavex.server.domain.ThumbSupCustomer;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.server.domain.ThumbsupType;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class FocusListFragment extends BaseListFragment<Discovery, BaseViewHolder> {


    /**
     * Filled only in createEmptyView, where ButterKnife binds this fragment against the
     * empty-state layout and hooks the click to onClick.
     */
    @BindView(R.id.recommend_expert)
    TextView recommendExpert;

    /**
     * Shared instance used by updateLikeButton; requestPage creates its own.
     */
    private DiscoveryApi focusApi = ServiceFactory.create(DiscoveryApi.class);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseQuickAdapter adapter = new DiscoveryAdapter();

        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        // Row taps open the detail screen with the whole Discovery passed as a Serializable extra;
        // taps on the like and comment areas arrive as child clicks, registered in convert.
        getRecyclerView().addOnItemTouchListener(new BaseListFragment.ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                Intent intent = new Intent(getContext(), DiscoveryDetailActivity.class);
                intent.putExtra("discovery", (Serializable) baseAdapter.getItem(position));
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, final int position) {
                // The post is read from the adapter at click time, and the callbacks below update
                // this object rather than whatever later sits at the position.
                final Discovery discovery = FocusListFragment.this.getAdapter().getItem(position);
                switch (view.getId()) {
                    case R.id.ll_like:
                        final Thumbsup thumbsup = new Thumbsup();
                        thumbsup.setType(ThumbsupType.DISCOVERY);
                        thumbsup.setTargetId(discovery.getId());
                        ServiceFactory.create(ThumbsupApi.class).addThumbsup(thumbsup).enqueue(new ResponseCallback<Void>() {
                            @Override
                            public void onResult(boolean successful, ServerResponse<Void> response) {
                                if (successful) {
                                    ThumbSupCustomer thumbSupCustomer = new ThumbSupCustomer();
                                    thumbSupCustomer.setNickname(UserSession.getCustomer().getNickname());
                                    thumbsup.setCustomer(thumbSupCustomer);
                                    // The new thumbsup goes to the front of the list, which is
                                    // created if the post had none, and the count grows by one so
                                    // the row shows the current user's name first.
                                    List<Thumbsup> thumbsupList = discovery.getThumbsups();
                                    if (thumbsupList == null) {
                                        thumbsupList = new LinkedList<>();
                                    }
                                    thumbsupList.add(0, thumbsup);
                                    discovery.setThumbsups(thumbsupList);
                                    discovery.setThumbsupCount(discovery.getThumbsupCount() + 1);
                                    List<Discovery> list = FocusListFragment.this.getAdapter().getData();
                                    // The data may have been reloaded while the request was in
                                    // flight; only when the same object still sits at the clicked
                                    // position is a single row redrawn, otherwise the whole list
                                    // is.
                                    if (position < list.size() && list.get(position) == discovery) {
                                        FocusListFragment.this.getAdapter().notifyItemChanged(position);
                                    } else {
                                        FocusListFragment.this.getAdapter().notifyDataSetChanged();
                                    }

                                } else {
                                    ToastUtils.show(response.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<Void>> apiCall, Throwable t) {
                                super.onFailure(apiCall, t);
                            }
                        });
                        // Runs right after queueing the like request, in parallel with it; the
                        // button's enabled state follows the status reply, not this click.
                        updateLikeButton(view, discovery);
                        break;
                    case R.id.ll_comment:
                        // Opens the comment dialog keyed by the post id and its author's id; this
                        // list changes only when a CommentEvent arrives.
                        CommentDialogFragment f = CommentDialogFragment.newInstance(CommentType.discovery, discovery.getId(), discovery.getCustomerId());
                        f.show(getChildFragmentManager(), "commentDialogFragment");
                        break;
                }
            }
        });
        setAdapter(adapter);
        // Registered after setAdapter, so events handled by onCommentEvent find the adapter
        // already set; paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Asks the server for the current user's status on a post and disables the like button if it
     * is already liked. The button is tagged with the Discovery before the request; if the reply
     * finds a different tag, the view has been reused for another post and the result is dropped.
     */
    private void updateLikeButton(View view, final Discovery discovery) {
        final Button likeButton = (Button) view.findViewById(R.id.btn_like);
        likeButton.setTag(discovery);
        focusApi.getDiscoveryStatus(discovery.getId()).enqueue(new ResponseCallback<DiscoveryResponse>() {
            @Override
            public void onResult(boolean successful, ServerResponse<DiscoveryResponse> response) {
                if (successful) {
                    if (likeButton.getTag() != discovery) {
                        return;
                    }
                    DiscoveryResponse response1 = response.getData();
                    likeButton.setEnabled(!response1.isThumbsup());
                } else {
                    ToastUtils.show(response.getMessage());
                }
            }
        });
    }

    /**
     * Called by BaseListFragment for each page of the focus feed, building a fresh DiscoveryApi
     * each time.
     */
    @Override
    protected Call requestPage(int pageNum, int pageSize) {
        return ServiceFactory.create(DiscoveryApi.class).getFocusList(pageNum,pageSize);
    }

    /**
     * Binding here fills recommendExpert and routes its click to onClick, because that view exists
     * only in the empty-state layout.
     */
    @Override
    public View createEmptyView() {
        View view = View.inflate(getActivity(), R.layout.empty_find_focus, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unregisters before the view is torn down, so no CommentEvent reaches an adapter whose view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reached from the empty-state link; opens the recommended experts screen.
     */
    @OnClick(R.id.recommend_expert)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_expert:
                startActivity(new Intent(getActivity(), RecommendExpertActivity.class));
                break;
        }
    }

    /**
     * Binds each Discovery into the discovery_focus_item layout. imageSize is worked out once,
     * from the first measured grid width, and then reused for every later row.
     */
    private class DiscoveryAdapter extends BaseQuickAdapter<Discovery> {
        private int imageSize;
        private float spacing;

        public DiscoveryAdapter() {
            super(R.layout.discovery_focus_item, null);
            spacing = getResources().getDimension(R.dimen.spacing_small);
        }

        @Override
        protected void convert(BaseViewHolder helper, Discovery item) {
            CustomerBase author = item.getCustomer();
            ImageLoader.with(mContext).load(new AvatarModel(author.getAvatar(), true, true)).placeholder(R.drawable
                    .default_avatar).bitmapTransform(new Transformation[]{ImageLoader.centerCropTransformation(), ImageLoader.circleTransformation()}).into((ImageView) helper.getView
                    (R.id.iv_user_avatar));
            helper.setText(R.id.user_name, author.getNickname())
                    .setText(R.id.text_time, mContext.getString(R.string.format_date_time, item.getCreateTime()))
                    .setText(R.id.text_content, item.getContent())
                    .setText(R.id.text_comment_count, item.getCommentCount() + "条评论")
                    .addOnClickListener(R.id.ll_like)
                    .addOnClickListener(R.id.ll_comment);
            // Each bind asks for the like status again, so a reused row starts a new request, and
            // the tag check discards any answer meant for its previous post.
            updateLikeButton(helper.convertView, item);
            final List<String> imageList = item.getImages();
            final GridLayout imageGrid = (GridLayout) helper.getView(R.id.image_grid);
            // Cleared first because a reused row still holds the previous post's images.
            imageGrid.removeAllViews();
            if (imageList != null && !imageList.isEmpty()) {
                // Cell size is the grid width minus the gaps between columns, divided by the
                // column count; width 720, spacing 8 and 3 columns give (720 - 16) / 3 = 234 px.
                if (imageSize == 0 && imageGrid.getWidth() > 0) {
                    imageSize = (int) ((imageGrid.getWidth() - spacing * (imageGrid.getColumnCount() - 1)) /
                            imageGrid.getColumnCount());
                }
                // A grid not yet measured has width 0, so the first rows wait for a pre-draw pass;
                // the listener removes itself after its single call.
                if (imageSize > 0) {
                    addImageGrid(imageGrid, imageList);
                } else {
                    // Wait for the grid to be measured before sizing the images
                    imageGrid.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                            .OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            imageGrid.getViewTreeObserver().removeOnPreDrawListener(this);
                            imageSize = (int) ((imageGrid.getWidth() - spacing * (imageGrid
                                    .getColumnCount() - 1)) / imageGrid.getColumnCount());
                            addImageGrid(imageGrid, imageList);
                            return true;
                        }
                    });
                }
            }


            TextView textLikeList = helper.getView(R.id.text_like_list);
            if (item.getThumbsups() != null && !item.getThumbsups().isEmpty()) {
                StringBuilder likeListText = new StringBuilder();
                // Takes the first ten names at most, each followed by the separator 、, then
                // deletes the trailing one, which is safe because the list is non-empty. Past ten,
                // 等N人 (N people in all) adds the total from getThumbsupCount, and 觉得很赞 (think it
                // is great) ends the sentence.
                for (int i = 0; i < item.getThumbsups().size() && i < 10; i++) {
                    likeListText.append(item.getThumbsups().get(i).getCustomer().getNickname()).append('、');
                }
                likeListText.deleteCharAt(likeListText.length() - 1);
                if (item.getThumbsups().size() > 10) {
                    likeListText.append("等").append(item.getThumbsupCount()).append("人");
                }
                likeListText.append("觉得很赞");
                textLikeList.setText(likeListText);
                textLikeList.setVisibility(View.VISIBLE);
            } else {
                textLikeList.setVisibility(View.GONE);
            }

            LinearLayout commentList = helper.getView(R.id.comment_list);
            // Cleared for the same reuse reason as the image grid; one TextView is then built per
            // comment.
            commentList.removeAllViews();
            if (item.getComments() != null && !item.getComments().isEmpty()) {
                for (Comment comment : item.getComments()) {
                    SpannableStringBuilder commentText = new SpannableStringBuilder();
                    CommentCustomer replyer = comment.getCustomer();
                    CommentCustomer replyTo = comment.getReplyCustomer();
                    // Each name, the commenter and the reply target when present, is colored by a
                    // span covering only that name; the text reads name 回复 (reply) target：content.
                    int start = commentText.length();
                    commentText.append(replyer.getNickname()).setSpan(
                            new ForegroundColorSpan(0xFFFF5555), start, commentText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (replyTo != null) {
                        commentText.append("回复");
                        int start2 = commentText.length();
                        commentText.append(replyTo.getNickname()).setSpan(
                                new ForegroundColorSpan(0xFFFF5555), start2, commentText
                                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    commentText.append("：").append(comment.getContent());

                    TextView textView = new TextView(mContext);
                    textView.setText(commentText);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                    .WRAP_CONTENT);
                    // The same small spacing as the image grid separates the comment lines.
                    layoutParams.topMargin = (int) spacing;
                    commentList.addView(textView, layoutParams);

                }
            }
        }

        /**
         * Adds one square ImageView of side imageSize per URL. Every image gets a top margin, and
         * all but the first in each row get a left margin, so gaps fall only between columns,
         * matching the width formula in convert; with 3 columns, indices 0, 3 and 6 start rows.
         */
        private void addImageGrid(GridLayout imageGrid, List<String> imageList) {
            int columns = imageGrid.getColumnCount();
            for (int i = 0; i < imageList.size(); i++) {
                String image = imageList.get(i);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.width = layoutParams.height = imageSize;
                layoutParams.topMargin = (int) spacing;
                if (i % columns != 0) {
                    layoutParams.leftMargin = (int) spacing;
                }
                imageGrid.addView(imageView, layoutParams);
                ImageLoader.with(mContext).load(new AvatarModel(image, true,
                        true)).into(imageView);
            }
        }
    }

    /**
     * Handles comments posted on the EventBus; only discovery comments count. The post with the
     * matching id gets the comment at the front of its list and its count raised by one, then only
     * that row is redrawn. Posts that are not on a loaded page are ignored.
     */
    @Subscribe
    public void onCommentEvent(CommentEvent event) {
        Comment comment = event.getComment();
        if (comment == null || comment.getType() != CommentType.discovery) {
            return;
        }
        BaseQuickAdapter<Discovery> adapter = getAdapter();
        List<Discovery> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            Discovery discovery = list.get(i);
            // The null check on the id comes before equals, and the loop stops at the first match,
            // so a duplicated id updates only one row.
            if (discovery.getId() != null && discovery.getId().equals(comment.getTargetId())) {
                List<Comment> commentList = discovery.getComments();
                if (commentList == null) {
                    commentList = new LinkedList<>();
                }
                commentList.add(0, comment);
                discovery.setComments(commentList);
                discovery.setCommentCount(discovery.getCommentCount() + 1);
                adapter.notifyItemChanged(i);
                break;
            }
        }

    }
}
