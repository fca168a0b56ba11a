/*
 * Shows a paged list of discovery posts from the concern list and lets the user like or comment on
 * each one. Each page is requested through createCall with the offset and max it is given. Each
 * row shows the author, time, text, comment count, a picture grid, one line of liker names and one
 * line per comment. A like tap posts a Thumbsup and, on success, changes the cached Discovery in
 * place and redraws that row. A comment tap opens a dialog, and the CommentEvent it leads to
 * arrives over EventBus and is prepended to the matching post. The EventBus registration made in
 * onActivityCreated is undone in onDestroyView, so events reach only a fragment whose view exists.
 */
package com.welsavex.client.find;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.welsavex.R;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.user.ListFragment;
import com.welsavex.event.CommentEvent;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentCustomer;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.ThumbSupCustomer;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.server.domain.ThumbsupType;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class FindFocusFragment extends ListFragment<Discovery> {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Taps on child views that convert registers with addOnClickListener (the like and comment
        // buttons) arrive here, with the adapter position of the row.
        getRecyclerView().addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final Discovery discovery = getAdapter().getItem(position);
                switch (view.getId()) {
                    case R.id.btn_like: //点赞
                        final Thumbsup thumbsup = new Thumbsup();
                        thumbsup.setThumbsupType(ThumbsupType.DISCOVERY);
                        thumbsup.setObjectId(discovery.getDiscoveryId());
                        ApiUtils.get(ThumbsupApi.class).addThumbsup(thumbsup).enqueue(new MyCallback<Void>() {
                            @Override
                            public void onResponse(boolean success, ServerResponse<Void> response) {
                                // The request is asynchronous, so the row is updated only if the
                                // same Discovery object still sits at that position; otherwise, as
                                // on failure, the server message is shown as a toast.
                                if (success && getAdapter().getItem(position) == discovery) {
                                    // The new like gets a customer holding only the current user's
                                    // nickname, which is all the like line in convert reads.
                                    ThumbSupCustomer customer = new ThumbSupCustomer();
                                    customer.setNickName(UserUtils.getCustomer().getNickName());
                                    thumbsup.setCustomer(customer);
                                    List<Thumbsup> thumbsuplist = discovery.getThumbsuplist();
                                    if (thumbsuplist == null) {
                                        thumbsuplist = new LinkedList<>();
                                    }
                                    // Inserting at index 0 puts the newest liker first in the
                                    // joined name line.
                                    thumbsuplist.add(0, thumbsup);
                                    discovery.setThumbsuplist(thumbsuplist);
                                    discovery.setLikeAmount(discovery.getLikeAmount() + 1);
                                    getAdapter().notifyItemChanged(position);
                                } else {
                                    ToastUtils.showToast(response.getMessage());
                                }
                            }
                        });
                        break;
                    case R.id.btn_comment: //评论
                        // The dialog gets both the post id and the author's customer id for the
                        // comment it creates.
                        CommentDialogFragment.newInstance(CommentType.discovery, discovery.getDiscoveryId(), discovery.getCustomerId())
                                .show(getChildFragmentManager(), "commentDialogFragment");
                        break;
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onCommentEvent(CommentEvent commentEvent) {
        Comment comment = commentEvent.getComment();
        // Only discovery comments are handled; they are matched to a post through the comment's
        // target id.
        if (comment != null && comment.getCommentType() == CommentType.discovery) {
            BaseQuickAdapter<Discovery> adapter = getAdapter();
            List<Discovery> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                Discovery discovery = data.get(i);

                // The null check on the post id guards the equals call, and the return after the
                // first match means at most one row is updated.
                if (discovery.getDiscoveryId() != null && discovery.getDiscoveryId().equals(comment.getTargetId())) {
                    List<Comment> commentlist = discovery.getCommentlist();
                    if (commentlist == null) {
                        commentlist = new LinkedList<>();
                    }
                    commentlist.add(0, comment);
                    discovery.setCommentlist(commentlist);
                    discovery.setCommentAmount(discovery.getCommentAmount() + 1);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    protected BaseQuickAdapter<Discovery> createAdapter() {
        return new BaseQuickAdapter<Discovery>(R.layout.discovery_focus_item, null) {

            // Resolved once when the adapter is built, and used as the gap between grid cells and
            // as the top margin of comment lines.
            float spacingSmall = getResources().getDimension(R.dimen.spacing_small);
            // Square cell size shared by every row; 0 means the grid has not been measured yet,
            // and the value is kept once computed.
            int imageSize;

            @Override
            protected void convert(BaseViewHolder baseViewHolder, Discovery discovery) {
                Customer customer = discovery.getCustomer();
                Glide.with(mContext)
                        .load(new OssImage(customer.getHeadImgAbs(), true, true))
                        .placeholder(R.drawable.default_avatar)
                        .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                        .into((ImageView) baseViewHolder.getView(R.id.image_avatar));
                baseViewHolder.setText(R.id.text_name, customer.getNickName())
                        .setText(R.id.text_time, getString(R.string.format_date_time, discovery.getCreateDate()))
                        .setText(R.id.text_content, discovery.getContent())
                        .setText(R.id.text_comment_count, discovery.getCommentAmount() + "条评论")
                        .addOnClickListener(R.id.btn_like)
                        .addOnClickListener(R.id.btn_comment);

                //图片列表
                final List<String> pictureList = discovery.getPictureListAbs();
                final GridLayout imageGrid = baseViewHolder.getView(R.id.image_grid);
                // Rows are recycled, so pictures from the previous post must be cleared before new
                // ones are added.
                imageGrid.removeAllViews();
                if (pictureList != null && !pictureList.isEmpty()) { //列表不为空才展示

                    if (imageSize == 0 && imageGrid.getWidth() > 0) {
                        // Grid width minus the gaps between columns, split evenly; for example, a
                        // 1000 px grid with 3 columns and a 10 px gap gives (1000 - 2 * 10) / 3 =
                        // 326.
                        imageSize = (int) ((imageGrid.getWidth() - (imageGrid.getColumnCount() - 1) * spacingSmall) / imageGrid.getColumnCount());
                    }
                    if (imageSize > 0) { //获取到了宽度，直接设置
                        setImageList(imageGrid, pictureList);
                    } else { //未获取到宽度，监听layout
                        final ViewTreeObserver viewTreeObserver = imageGrid.getViewTreeObserver();
                        // Before the first layout the grid width is 0, so the size is computed
                        // just before drawing, when the width is known.
                        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removing the listener first makes this run only once per bind.
                                imageGrid.getViewTreeObserver().removeOnPreDrawListener(this);
                                imageSize = (int) ((imageGrid.getWidth() - (imageGrid.getColumnCount() - 1) * spacingSmall) / imageGrid.getColumnCount());
                                setImageList(imageGrid, pictureList);
                                // Returning true lets the current draw go ahead.
                                return true;
                            }
                        });
                    }
                }

                //点赞列表
                TextView textLikeList = baseViewHolder.getView(R.id.text_like_list);
                if (discovery.getThumbsuplist() == null || discovery.getThumbsuplist().isEmpty()) {
                    textLikeList.setVisibility(View.GONE);
                } else {
                    StringBuilder text = new StringBuilder();
                    for (Thumbsup thumbsup : discovery.getThumbsuplist()) {
                        // Each name is followed by a separator, so the list "A", "B" builds
                        // "A、B、".
                        text.append(thumbsup.getCustomer().getNickName()).append('、');
                    }
                    // The list is non-empty on this branch, so there is always one trailing
                    // separator to drop, giving "A、B" plus the suffix.
                    text.deleteCharAt(text.length() - 1).append("觉得很赞");
                    textLikeList.setText(text);
                    textLikeList.setVisibility(View.VISIBLE);
                }

                //评论列表
                LinearLayout layoutComment = baseViewHolder.getView(R.id.comment_list);
                layoutComment.removeAllViews();
                if (discovery.getCommentlist() != null && !discovery.getCommentlist().isEmpty()) {
                    for (Comment comment : discovery.getCommentlist()) {
                        SpannableStringBuilder text = new SpannableStringBuilder();
                        CommentCustomer from = comment.getCommentCustomer();
                        CommentCustomer to = comment.getPcomCustomer();
                        int start = text.length();
                        // The color span covers only the characters just appended, from start to
                        // the new length, so the commenter's name alone is colored.
                        text.append(from.getNickName()).setSpan(new ForegroundColorSpan(0xffff5555), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A non-null parent-comment customer marks a reply: the reply marker and
                        // that user's name, colored the same way, are added before the content.
                        if (to != null) {
                            text.append("回复");
                            start = text.length();
                            text.append(to.getNickName()).setSpan(new ForegroundColorSpan(0xffff5555), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        text.append("：").append(comment.getCommentContent());
                        TextView textView = new TextView(mContext);
                        textView.setText(text);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each comment line is a new TextView spaced from the one above it.
                        layoutParams.topMargin = (int) spacingSmall;
                        layoutComment.addView(textView, layoutParams);
                    }
                }
            }

            // Adds one square image per URL, in grid order, and loads each image.
            private void setImageList(GridLayout imageGrid, List<String> imageUrls) {
                int columnCount = imageGrid.getColumnCount();
                for (int i = 0; i < imageUrls.size(); i++) {
                    String imageUrl = imageUrls.get(i);
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    // Square cells of the shared imageSize, so this must run only after imageSize
                    // is positive.
                    layoutParams.width = layoutParams.height = imageSize;
                    layoutParams.topMargin = (int) spacingSmall;
                    // Every cell except the first in each row gets a left gap; with 3 columns,
                    // indices 0, 3 and 6 get none. This matches the (columns - 1) gaps subtracted
                    // when imageSize is computed.
                    if (i % columnCount != 0) {
                        layoutParams.leftMargin = (int) spacingSmall;
                    }
                    imageGrid.addView(imageView, layoutParams);
                    Glide.with(mContext)
                            .load(new OssImage(imageUrl, true, true))
                            .placeholder(R.drawable.placeholder)
                            .into(imageView);
                }
            }
        };
    }

    @Override
    protected void buildDivider(RecyclerView recyclerView) {
        // A transparent divider as tall as spacing_small leaves an empty gap between posts.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.spacing_small)
                .color(Color.TRANSPARENT)
                .build());
    }

    @Override
    protected Call<ServerResponse<Page<Discovery>>> createCall(int offset, int max) {
        // The offset and max are passed unchanged to the concern-list request.
        return ApiUtils.get(DiscoveryApi.class).concernList(offset, max);
    }
}
