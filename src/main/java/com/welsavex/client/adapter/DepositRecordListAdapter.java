/*
 * Lists withdrawal records from a JSONArray. Each row shows the date, the amount as a negative
 * figure, and a status text mapped from the status code. setDepositRecordList only replaces the
 * array reference, and notifying the RecyclerView is left to the caller.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepositRecordListAdapter extends RecyclerView.Adapter<DepositRecordListAdapter.ViewHolder> {

    /**
     * Status text for DOING, SUCCESS and FAILURE; any other code maps to null.
     */
    private static final Map<String, String> statusMap = new HashMap<>();
    static {
        statusMap.put("DOING", "正在审核中");
        statusMap.put("SUCCESS", "已完成");
        statusMap.put("FAILURE", "提现失败");
    }

    private final Context context;
    private final LayoutInflater layoutInflater;
    private JSONArray depositRecordList;

    public DepositRecordListAdapter(Context context, JSONArray depositRecordList) {
        this.context = context;
        this.depositRecordList = depositRecordList;

        layoutInflater = LayoutInflater.from(context);
    }

    public void setDepositRecordList(JSONArray depositRecordList) {
        this.depositRecordList = depositRecordList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.deposit_record_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JSONObject depositRecord = getItem(position);

        // dealTime is in epoch milliseconds and formatted as yyyy-MM-dd through DateUtil; a
        // missing value reads as 0.
        Long time = depositRecord.optLong("dealTime");
        Date date = new Date(time);

        holder.depositTime.setText(DateUtil.format(date, "yyyy-MM-dd"));

        long num = depositRecord.optLong("dealMoney");
        // Amounts are in cents and are always shown with a minus sign: 1250 becomes "-12.5", and
        // 1200 becomes "-12.0".
        holder.depositMoney.setText("-" + num / 100.0);

        String status = statusMap.get(depositRecord.optString("status"));
        holder.status.setText(status);
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows.
        return depositRecordList == null ? 0 : depositRecordList.length();
    }

    private JSONObject getItem(int position) {
        return depositRecordList.optJSONObject(position);
    }

    /**
     * Caches the date, amount and status views of a deposit_record_item row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView depositTime;
        private TextView depositMoney;
        private TextView status;

        private ViewHolder(View itemView) {
            super(itemView);

            depositTime = (TextView) itemView.findViewById(R.id.deposit_date);
            depositMoney = (TextView) itemView.findViewById(R.id.deposit_nbr);
            status = (TextView) itemView.findViewById(R.id.deposit_status);
        }

        @Override
        public void onClick(View v) {


        }
    }
}
