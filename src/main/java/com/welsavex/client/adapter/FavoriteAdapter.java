/*
 * Lists a user's favorited activities as rows showing image, title, publisher, start time and
 * place, each with a button to drop the favorite. getView binds one Favorite into a row whose
 * child views are cached in a ViewHolder kept on the row's tag. The cancel button opens a
 * confirmation dialog, and on confirm a request goes to the activity API. Only a successful reply
 * removes the item from the list shared with the ArrayAdapter and refreshes the rows.
 */
package com.welsavex.client.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.bean.Favorite;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FavoriteAdapter extends ArrayAdapter<Favorite> {

    /**
     * Same list object handed to the ArrayAdapter superclass, so removing from it here changes
     * what the adapter shows once notifyDataSetChanged runs.
     */
    private List<Favorite> datas;
    private int resourceId;
    /**
     * Shared by every row; it formats the start time after that string is parsed as a millisecond
     * timestamp, and a non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public FavoriteAdapter(Context context, int resource,  List<Favorite> objects) {
        super(context, resource, objects);
        datas = objects;
        resourceId = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Favorite favorite = getItem(position);
        View view;
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and stored as the row's tag; a recycled row reuses that
        // holder and skips the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(this.getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.titleImg = (ImageView) view.findViewById(R.id.title_img);
            viewHolder.publisher = (TextView) view.findViewById(R.id.publisher);
            viewHolder.actvityTime = (TextView) view.findViewById(R.id.activity_time);
            viewHolder.actvityAdress = (TextView) view.findViewById(R.id.activity_address);
            viewHolder.cancelbtn = (TextView) view.findViewById(R.id.cancel_favorite);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        //加载图片
        Picasso.with(getContext()).load(favorite.getPicUrl()).placeholder(R.drawable.placeholder).into(viewHolder.titleImg);
        //activity名称
        viewHolder.title.setText(favorite.getTitle());
        //发起人
        viewHolder.publisher.setText(favorite.getPublisher());
        //活动时间
        viewHolder.actvityTime.setText(sdf.format(Long.valueOf(favorite.getStartTime())));
        //活动地点
        viewHolder.actvityAdress.setText(favorite.getCity() + favorite.getAddress());

        // A new listener is set on every bind so a recycled row's button acts on the favorite now
        // shown, not on the one the row held before.
        viewHolder.cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消收藏
                new AlertDialog.Builder(FavoriteAdapter.this.getContext())
                .setTitle(R.string.hint)
                .setMessage(R.string.confirm_cancel_favorite)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityApi api = ApiUtils.getActivityApi();
                        Map<String, String> map = new HashMap<>();
                        // The request body carries only the activity id of the favorite captured
                        // for this row.
                        map.put("activityId", favorite.getActivityId());
                        api.cancelFavorite(map).enqueue(new MyCallback() {
                            @Override
                            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                                // On failure the list is left untouched and the server's message
                                // is toasted instead.
                                if (success) {
                                    ToastUtils.show(R.string.cancel_favorite_success);
                                    // Removes by equals from the backing list; the refresh that
                                    // follows makes the row disappear.
                                    datas.remove(favorite);
                                    //刷新
                                    FavoriteAdapter.this.notifyDataSetChanged();
                                }else
                                    ToastUtils.show(message);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog, and since the dialog is not cancelable
                        // a button press is the only way to leave it.
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        return view;
    }

    class ViewHolder{
        TextView cancelbtn;
        ImageView titleImg;
        TextView title;
        TextView publisher;
        TextView actvityTime;
        TextView actvityAdress;
        View view;
    }
}
