/*
 * Shows a paged list of comments for one target and lets the user reply to any of them. Comments
 * are fetched from CommentApi twenty at a time. Offset 0 replaces the adapter data, a larger
 * offset appends, and the adapter's load-more callback supplies the current item count as the next
 * offset. Tapping a row's reply button opens CommentDialogFragment for that comment. A
 * CommentEvent received while the view exists reloads the first page.
 */
package com.welsavex.client.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.event.CommentEvent;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.CommentApi;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.Page;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class CommentListFragment extends BaseFragment {

    public static final String EXTRA_COMMENT_TYPE = "commentType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TARGET_CUSTOMER_ID = "targetCustomerId";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private CommentApi commentApi = ApiUtils.get(CommentApi.class);
    private CommentAdapter commentAdapter;

    private CommentType commentType;
    private String targetId;
    private static final int PAGE_SIZE = 20;
    private String targetCustomerId;
    /**
     * Passed to CommentAdapter to decide whether rows show a reply button. It defaults to true.
     */
    private boolean showReply;

    public static CommentListFragment newInstance(CommentType commentType, String targetId, String targetCustomerId) {
        return newInstance(commentType, targetId, targetCustomerId, true);
    }

    public static CommentListFragment newInstance(CommentType commentType, String targetId, String targetCustomerId, boolean showReply) {
        Bundle args = new Bundle();
        args.putString(EXTRA_COMMENT_TYPE, commentType.name());
        args.putString(EXTRA_TARGET_ID, targetId);
        args.putString(EXTRA_TARGET_CUSTOMER_ID, targetCustomerId);
        args.putBoolean("showReply", showReply);
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        commentType = CommentType.valueOf(arguments.getString(EXTRA_COMMENT_TYPE, CommentType.activity.name()));
        targetId = arguments.getString(EXTRA_TARGET_ID, null);
        targetCustomerId = arguments.getString(EXTRA_TARGET_CUSTOMER_ID, null);
        showReply = arguments.getBoolean("showReply", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_list, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        commentAdapter = new CommentAdapter(showReply);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The number of loaded items is the next offset: after two full pages of 20, the
                // request asks for offset 40.
                getCommentList(commentAdapter.getData().size());
            }
        });
        // Enables load-more paging with PAGE_SIZE as the page size. It is ended by loadComplete
        // once the server reports no more data.
        commentAdapter.openLoadMore(PAGE_SIZE);
        recyclerView.setAdapter(commentAdapter);
        // Child clicks come from the reply button the adapter registered. The clicked comment
        // becomes the reply target.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Comment comment = commentAdapter.getItem(position);
                CommentDialogFragment
                        .newInstance(commentType, targetId, targetCustomerId, comment)
                        .show(getChildFragmentManager(), "commentDialog");
            }
        });
        getCommentList(0);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent commentEvent) {
        // Reloads from offset 0, replacing the list, so a newly published comment or reply appears
        // as the server returns it.
        getCommentList(0);
    }

    /**
     * 获取评论列表
     */
    private void getCommentList(final int offset) {
        commentApi.comments(targetId, commentType, offset, PAGE_SIZE).enqueue(new MyCallback<Page<Comment>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Page<Comment>> response) {
                if (success) {
                    Page<Comment> data = response.getData();
                    // Offset 0 means a first load or a refresh, so the data is replaced. Any other
                    // offset is a load-more page and is appended.
                    if (offset == 0)
                        commentAdapter.setNewData(data.getDataList());
                    else
                        commentAdapter.addData(data.getDataList());
                    // Stops further load-more requests once the server reports no more pages.
                    if (!data.getHasMore())
                        commentAdapter.loadComplete();
                } else {
                    ToastUtils.showToast(response.getMessage());
                    // The failed view appears only while a load-more is in progress. A failed
                    // first load shows just the toast.
                    if (commentAdapter.isLoading())
                        commentAdapter.showLoadMoreFailedView();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<Comment>>> call, Throwable t) {
                super.onFailure(call, t);
                // Network failures get the same load-more handling, after the base callback's own
                // handling.
                if (commentAdapter.isLoading())
                    commentAdapter.showLoadMoreFailedView();
            }
        });
    }


}
