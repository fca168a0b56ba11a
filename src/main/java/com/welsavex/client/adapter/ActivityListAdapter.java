/*
 * Binds a JSONArray of activity objects to a RecyclerView, optionally followed by a footer row
 * that drives paged loading. When an OnLoadMoreListener is set, the last position becomes that
 * footer. Binding the footer while not loading and with hasMore true calls the listener and turns
 * loading on. The caller appends data with addActivities, then calls setHasMore and
 * setLoading(false), which rebinds the footer so it either triggers the next page or shows that
 * nothing is left. Tapping a normal row opens ActDetailActivity with only the activity id.
 */
package com.welsavex.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ViewHolder> {

    public static final int TYPE_NORMAL = 0, TYPE_LOAD_MORE = 1;

    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Formats row start and end times, using the device's default time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);

    private JSONArray activities;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * loading is turned on here when a page request fires and cleared by the caller through
     * setLoading; hasMore comes from the caller and decides whether the footer requests another
     * page.
     */
    private boolean loading;
    private boolean hasMore;

    public ActivityListAdapter(Context context, JSONArray activities) {
        this.context = context;
        this.activities = activities;

        layoutInflater = LayoutInflater.from(context);
    }

    public void setActivities(JSONArray activities) {
        this.activities = activities;
    }

    @Override
    public int getItemViewType(int position) {
        // With a listener set, the footer sits one past the data: 10 activities give 11 items, and
        // position 10 is TYPE_LOAD_MORE. Without a listener, no position is a footer.
        if (onLoadMoreListener != null && position >= getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;

        switch (viewType) {
            case TYPE_NORMAL:
                itemView = layoutInflater.inflate(R.layout.activity_list_item, parent, false);
                break;
            case TYPE_LOAD_MORE:
                itemView = layoutInflater.inflate(R.layout.load_more, parent, false);
                break;
        }

        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case TYPE_NORMAL:
                // activityType must be present, and its colorFlag must be a string
                // Color.parseColor accepts, such as #RRGGBB, or binding throws.
                JSONObject activity = getActivity(position);
                JSONObject activityType = activity.optJSONObject("activityType");
                holder.activityType.setText(activityType.optString("name"));
                holder.activityType.setBackgroundColor(Color.parseColor(activityType.optString("colorFlag")));
                holder.activityPageViews.setText(String.valueOf(activity.optInt("views")));
                holder.activityTitle.setText(activity.optString("title"));
                holder.activityInfo.setText(getActivityInfo(activity));
                // Price is in cents: 1250 shows "￥12.50/元起", while 0 or a missing value shows 免费.
                long price = activity.optLong("price");

                //活动费用不为0显示“费用”，否则显示“免费”
                holder.activityPrice.setText(price > 0 ? "￥" + String.format(Locale.CHINA, "%.2f", price / 100.0) + "/元起" : "免费");
                Picasso.with(context).load(activity.optString("pictureUrlAbs")).placeholder(R.drawable.placeholder).into(holder.background);

                // activityStatus 2 marks a closed activity; INVISIBLE rather than GONE keeps the
                // card layout unchanged.
                holder.closed.setVisibility(activity.optInt("activityStatus") == 2 ? View.VISIBLE : View.INVISIBLE);
                break;
            case TYPE_LOAD_MORE:
                // The listener fires once per page, because loading blocks repeat calls when the
                // footer is rebound during a load. With no more data, the spinner is hidden and
                // 没有更多了 is shown.
                if (!loading) {
                    if (hasMore) {
                        onLoadMoreListener.onLoadMore(position);
                        loading = true;
                    } else {
                        holder.loadMoreProgress.hide();
                        holder.loadMoreMessage.setText("没有更多了");
                    }
                }

                // Also covers a load started just above, so the spinner and 正在加载更多... appear at
                // once.
                if (loading) {
                    holder.loadMoreProgress.show();
                    holder.loadMoreMessage.setText("正在加载更多...");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Data count plus one footer slot when a listener is set; a null array counts as empty.
        return (activities == null ? 0 : activities.length()) + (onLoadMoreListener != null ? 1 : 0);
    }

    private JSONObject getActivity(int position) {
        return activities.optJSONObject(position);
    }

    /**
     * Builds the info line from the university name when present, otherwise from province and city
     * separated by a space. It then appends start and end as MM/dd HH:mm, joined by " - ". Missing
     * times read as 0 through optLong.
     */
    private String getActivityInfo(JSONObject activity) {
        String universityName = activity.optString("universityName");
        Date startTime = new Date(activity.optLong("startTime"));
        Date endTime = new Date(activity.optLong("endTime"));

        StringBuilder info = new StringBuilder();

        if (StringUtils.isEmpty(universityName)) {
            info.append(activity.optString("province")).append(" ").append(activity.optString("city"));
        } else {
            info.append(universityName);
        }

        info.append(" ").append(dateFormat.format(startTime)).append(" - ").append(dateFormat.format(endTime));
        return info.toString();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * notifyItemChanged on the last position rebinds the footer, so clearing loading while hasMore
     * is still true requests the next page at once. Set hasMore before clearing loading.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView background;
        private TextView activityType;
        private TextView activityPageViews;
        private TextView activityTitle;
        private TextView activityInfo;
        private TextView activityPrice;
        private ImageView bottom;
        private TextView closed;

        private ContentLoadingProgressBar loadMoreProgress;
        private TextView loadMoreMessage;

        private ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case TYPE_NORMAL:
                    background = (ImageView) itemView.findViewById(R.id.background);
                    activityType = (TextView) itemView.findViewById(R.id.activity_type);
                    activityPageViews = (TextView) itemView.findViewById(R.id.activity_page_views);
                    activityTitle = (TextView) itemView.findViewById(R.id.activity_title);
                    activityInfo = (TextView) itemView.findViewById(R.id.activity_info);
                    activityPrice = (TextView) itemView.findViewById(R.id.activity_price);
                    bottom = (ImageView) itemView.findViewById(R.id.bottom);
                    closed = (TextView) itemView.findViewById(R.id.closed);
                    // Only normal cards get a click listener; the footer never opens a detail
                    // screen.
                    itemView.setOnClickListener(this);
                    break;
                case TYPE_LOAD_MORE:
                    loadMoreProgress = (ContentLoadingProgressBar) itemView.findViewById(R.id.progress_bar);
                    loadMoreMessage = (TextView) itemView.findViewById(R.id.message);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is not bound to a current adapter position, so there is no
            // item to open.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            JSONObject activity = getActivity(position);

            Intent intent = new Intent(context, ActDetailActivity.class);
            // Only the id is filled in ActInfo; the detail screen receives nothing else from the
            // list.
            ActInfo actInfo = new ActInfo();
            actInfo.setId(activity.optString("id"));
            intent.putExtra(ActDetailActivity.EXTRA_ACT_INFO, actInfo);
            context.startActivity(intent);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int position);
    }

    /**
     * Appends in place to the current array, so activities must not be null. Neither this method
     * nor setActivities or clearActivities notifies the RecyclerView; the caller has to.
     */
    public void addActivities(JSONArray listData) {
        for (int i = 0; i < listData.length(); i++) {
            activities.put(listData.opt(i));
        }
    }

    public void clearActivities() {
        activities = new JSONArray();
    }
}
