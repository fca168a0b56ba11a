/*
 * Shows a list of Activity beans as rows with cover image, title, address, time range and status,
 * and lets the user cancel an activity or open its management screen. getView reuses rows through
 * a ViewHolder kept in the row's tag, resets the two buttons' visibility, applies status-specific
 * text and then binds the remaining fields. Cancelling asks for confirmation and sends the
 * activity id to ActivityApi.cancelActvity. On a successful response it removes the item from the
 * backing list and refreshes the adapter.
 */
package com.welsavex.client.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.bean.Activity;
import com.welsavex.client.activity.ActivityManageActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActivityAdapter extends ArrayAdapter<Activity> {
    /**
     * Layout resource inflated for every row; although the constructor parameter is called
     * textViewResourceId, it is a whole row layout.
     */
    private int resouceId;
    /**
     * Same list reference that is handed to the superclass, so removing from it changes what the
     * adapter shows.
     */
    private List<Activity> datas;

    public ActivityAdapter(Context context, int textViewResourceId, List<Activity> objects) {
        super(context, textViewResourceId, objects);
        resouceId = textViewResourceId;
        datas = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        ViewHolder holder;
        final Activity activity = getItem(position);
        // A new row is inflated and its child views are looked up once; a recycled row gets its
        // cached holder back from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resouceId, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.pub_tv_title);
            holder.tv_startDate = (TextView) view.findViewById(R.id.pub_tv_time);
            holder.tv_status = (TextView) view.findViewById(R.id.pub_tv_status);
            holder.iv_coverUrl = (ImageView) view.findViewById(R.id.pub_iv_coverimg);
            holder.tv_cancel = (TextView) view.findViewById(R.id.pub_tv_activity_cancel);
            holder.tv_activtyMag = (TextView) view.findViewById(R.id.pub_tv_activitymag);
            holder.tv_address = (TextView) view.findViewById(R.id.pub_tv_adress);
            // Records the cancel and management buttons' visibility as defined in the layout, so
            // every later bind can start from that state.
            holder.cancelVisibility = holder.tv_cancel.getVisibility();
            holder.magVisibility = holder.tv_activtyMag.getVisibility();
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //取消活动
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on every bind because it captures this position's
            // activity; a recycled row keeping an old listener would cancel the item it showed
            // before.
            @Override
            public void onClick(View v) {
                // Confirmation dialog: the positive button sends the cancel request, and the
                // negative one only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityApi api = ApiUtils.get(ActivityApi.class);
                        Map<String, String> params = new HashMap<>();
                        params.put("activityId",activity.getActivityId());
                        // The request runs asynchronously; the item is removed only when the
                        // response reports success, otherwise the server's message is toasted.
                        api.cancelActvity(params).enqueue(new MyCallback() {
                            @Override
                            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                               if (success){
                                   ToastUtils.show("取消成功！");
                                   //从列表中移除
                                   datas.remove(activity);
                                   // Makes the list redraw without the removed item.
                                   notifyDataSetChanged();
                               } else {
                                   ToastUtils.show(message);
                               }
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // 控件状态
        holder.tv_cancel.setVisibility(holder.cancelVisibility);
        holder.tv_activtyMag.setVisibility(holder.magVisibility);
        // Both buttons were just reset to their inflated visibility, since a recycled row may
        // still carry settings from another item. Status "0" hides management and shows 待审核.
        // Status "1" shows the sign-up count, so signNum 5 gives "5人报名". Status "2" shows 已关闭 and
        // forces the cancel button visible. getStatus must not be null.
        if (activity.getStatus().equals("0")){
            holder.tv_activtyMag.setVisibility(View.GONE);
            holder.tv_status.setText("待审核");
        }
        if (activity.getStatus().equals("1")){
            holder.tv_activtyMag.setText("活动管理");
            holder.tv_status.setText(activity.getSignNum() + "人报名");
        }
        if (activity.getStatus().equals("2")){
            holder.tv_activtyMag.setText("活动管理");
            holder.tv_status.setText("已关闭");
            holder.tv_cancel.setVisibility(View.VISIBLE);
        }
        //活动管理
        holder.tv_activtyMag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActivityManageActivity.class);
                intent.putExtra("activityName", activity.getTitle());
                intent.putExtra("activityId", activity.getActivityId());
                getContext().startActivity(intent);
            }
        });

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tv_title.setText(activity.getTitle());
        holder.tv_address.setText(activity.getAdress() );
        Picasso.with(getContext()).load(activity.getImgUrl()).placeholder(R.drawable.placeholder).into(holder.iv_coverUrl);
        // Start and end dates are epoch-millisecond strings; Long.valueOf throws
        // NumberFormatException on a non-numeric value. Both are formatted as yyyy-MM-dd HH:mm in
        // the default time zone and joined by " ~ ".
        holder.tv_startDate.setText(formatter.format(Long.valueOf(activity.getStartDate()))+" ~ "+formatter.format(Long.valueOf(activity.getEndDate())));

        return view;
    }

    /**
     * Holds the row's child views plus the button visibilities captured at inflation, and is
     * stored in the row's tag for reuse.
     */
    class ViewHolder {
        View view;
        ImageView iv_coverUrl;
        TextView tv_title, tv_startDate, tv_status, tv_cancel, tv_activtyMag, tv_address;
        int cancelVisibility, magVisibility;
    }



}
