/*
 * Shows a history of coin changes from a JSON array, one row per JSON object with description,
 * date, signed amount and status text. The array can be swapped through the setter, and both the
 * row count and binding read straight from whichever array is current.
 */
package com.welsavex.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.util.DateUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolCoinDetailListAdapter extends RecyclerView.Adapter<SchoolCoinDetailListAdapter.ViewHolder>{

    private final LayoutInflater layoutInflater;

    /**
     * May be null, in which case getItemCount reports 0 rows and nothing is bound.
     */
    private JSONArray schoolCoinList;

    private final Context context;

    public SchoolCoinDetailListAdapter(Context context,JSONArray schoolCoinList){
        this.context = context;
        this.schoolCoinList = schoolCoinList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the array only; callers need to notify the adapter afterwards for the list to
     * redraw.
     */
    public void setSchoolCoinList(JSONArray jsa){
        this.schoolCoinList=jsa;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.school_coin_list_item,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject schoolCoin = getItem(position);
        String des = schoolCoin.optString("des");
        holder.des.setText(des);
        // optLong yields 0 when createDate is missing, which formats as the epoch date.
        Long time = schoolCoin.optLong("createDate");
        Date date = new Date(time);
        holder.createdDate.setText(DateUtil.format(date,"yyyy-MM-dd"));
        int num = schoolCoin.optInt("num");
        String type = schoolCoin.optString("type");
        // Only type "USE" counts as spending: num 30 shows as -30 with the deducted label, while
        // any other type, a missing one included, shows +30 with the credited label.
        if ("USE".equals(type)){
            holder.xiaobiNbr.setText("-"+num);
            holder.xiaobiStatus.setText("成功抵扣");
        }else {
            holder.xiaobiNbr.setText("+"+num);
            holder.xiaobiStatus.setText("成功到账");
        }

    }

    @Override
    public int getItemCount() {
        return schoolCoinList==null?0:schoolCoinList.length();
    }

    private JSONObject getItem(int position) {
        // optJSONObject returns null for an index out of range or for an entry that is not a JSON
        // object.
        return schoolCoinList.optJSONObject(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView des;
        private TextView createdDate;
        private TextView xiaobiNbr;
        private TextView xiaobiStatus;


        private ViewHolder(View itemView) {
            super(itemView);
            des = (TextView)itemView.findViewById(R.id.xiaobi_type);
            createdDate = (TextView)itemView.findViewById(R.id.xiaobi_date);
            xiaobiNbr = (TextView)itemView.findViewById(R.id.xiaobi_nbr);
            xiaobiStatus = (TextView)itemView.findViewById(R.id.xiaobi_status);
        }

        @Override
        public void onClick(View v) {

        }

    }

}
