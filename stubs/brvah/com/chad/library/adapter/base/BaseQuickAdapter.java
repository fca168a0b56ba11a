// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.BaseQuickAdapter): the members the app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Binds each item of a list to a row inflated from one layout through convert. Rows come in the
 * order: header (all header views in one row), items, footer (all footer views in one row), and
 * the load-more row. Positions given to the click listeners and to getItem are item positions,
 * without the header row.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int FOOTER_VIEW = 0x00000333;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView;
    private int mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private int mPageSize;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    /**
     * For subclasses that build their rows in onCreateDefViewHolder.
     */
    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Replaces the items (the list itself is kept, not copied) and lets load-more ask again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * Appends items; a load-more in progress is over.
     */
    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        if (mLoadMoreStatus == LoadMoreView.STATUS_LOADING) {
            mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        int loadMore = getLoadMoreViewCount();
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
        // the load-more row goes too once the data drops below a page
        if (getLoadMoreViewCount() < loadMore) notifyItemRemoved(getItemCount());
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    /**
     * An index below 0 or past the last header view appends.
     */
    public int addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newViewContainer(header.getContext());
        }
        index = addToContainer(mHeaderLayout, header, index);
        notifyDataSetChanged();
        return index;
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newViewContainer(footer.getContext());
        }
        int index = addToContainer(mFooterLayout, footer, -1);
        notifyDataSetChanged();
        return index;
    }

    /**
     * 1 when there are header views (they share one row), else 0.
     */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private static LinearLayout newViewContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static int addToContainer(LinearLayout container, View view, int index) {
        if (index < 0 || index > container.getChildCount()) {
            index = container.getChildCount();
        }
        container.addView(view, index);
        return index;
    }

    /**
     * Turns load-more on: when the load-more row comes into view the listener is asked for more.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
        mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    }

    /**
     * The load-more row shows only once at least pageSize items are shown.
     */
    public void openLoadMore(int pageSize) {
        mPageSize = pageSize;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public boolean isLoading() {
        return mLoadMoreStatus == LoadMoreView.STATUS_LOADING;
    }

    /**
     * The page asked for has arrived; more may be asked for.
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /**
     * There are no more pages: the load-more row shows its end view until setNewData.
     */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    public void loadComplete() {
        loadMoreEnd();
    }

    /**
     * The load-more row shows its failure view; tapping it asks again.
     */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    public void showLoadMoreFailedView() {
        loadMoreFail();
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener == null || mData.isEmpty() || mData.size() < mPageSize ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (index < mData.size()) {
            return 0;
        }
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return new BaseViewHolder(mFooterLayout);
            case LOADING_VIEW:
                return createLoadMoreViewHolder(parent);
            default:
                final BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
                holder.setAdapter(this);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchClick(holder, v, false);
                    }
                });
                return holder;
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    private BaseViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        View view;
        if (mLoadMoreView != null) {
            view = mLayoutInflater.inflate(mLoadMoreView.getLayoutId(), parent, false);
        } else {
            TextView textView = new TextView(mContext);
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = textView;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreStatus == LoadMoreView.STATUS_FAIL) {
                    setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                }
            }
        });
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore(holder);
                break;
            default:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }

    /**
     * The load-more row coming into view while nothing is loading asks the listener for more;
     * the request is posted so the listener runs outside the layout pass.
     */
    private void bindLoadMore(BaseViewHolder holder) {
        if (mLoadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
            mLoadMoreStatus = LoadMoreView.STATUS_LOADING;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (mRequestLoadMoreListener != null && mLoadMoreStatus == LoadMoreView.STATUS_LOADING) {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
        if (mLoadMoreView != null) {
            mLoadMoreView.convert(holder, mLoadMoreStatus);
        } else {
            ((TextView) holder.itemView).setText(mLoadMoreStatus == LoadMoreView.STATUS_FAIL ? "加载失败，点击重试"
                    : mLoadMoreStatus == LoadMoreView.STATUS_END ? "没有更多数据" : "正在加载...");
        }
    }

    /**
     * Hands a click on a row, or on a child registered with addOnClickListener, to every
     * SimpleClickListener added to the RecyclerView that shows the row.
     */
    void dispatchClick(BaseViewHolder holder, View view, boolean childClick) {
        if (!(holder.itemView.getParent() instanceof RecyclerView)) {
            return;
        }
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        for (RecyclerView.OnItemTouchListener listener : getItemTouchListeners((RecyclerView) holder.itemView.getParent())) {
            if (listener instanceof SimpleClickListener) {
                if (childClick) {
                    ((SimpleClickListener) listener).onItemChildClick(this, view, position);
                } else {
                    ((SimpleClickListener) listener).onItemClick(this, view, position);
                }
            }
        }
    }

    /**
     * RecyclerView (25.3.1) keeps its item touch listeners in a private list and has no getter.
     */
    @SuppressWarnings("unchecked")
    private static List<RecyclerView.OnItemTouchListener> getItemTouchListeners(RecyclerView recyclerView) {
        try {
            Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            field.setAccessible(true);
            return new ArrayList<>((List<RecyclerView.OnItemTouchListener>) field.get(recyclerView));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
