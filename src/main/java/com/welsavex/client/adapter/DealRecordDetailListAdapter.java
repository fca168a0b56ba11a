/*
 * Lists wallet transaction records from a JSONArray, one row each with a type description, date,
 * signed amount and remark. dealType is the key into both static maps: dealTypeMap gives the
 * description and dealTypeLabel gives the + or - prefix for the amount. setDealRecordList only
 * swaps the array, and the caller must notify the adapter.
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

public class DealRecordDetailListAdapter extends RecyclerView.Adapter<DealRecordDetailListAdapter.ViewHolder> {
    /**
     * Description shown for each dealType value.
     */
    private static final Map<String, String> dealTypeMap = new HashMap<>();
    static {
        dealTypeMap.put("INCOME", "活动结账");
        dealTypeMap.put("EXPEND", "消费付款");
        dealTypeMap.put("DEPOSIT", "钱包提现");
        dealTypeMap.put("FAIL", "提现失败返还");
        dealTypeMap.put("REWARD", "推广奖励");
        dealTypeMap.put("REFUND", "活动退款");
    }

    /**
     * Sign for each dealType: income, failed-withdrawal returns, rewards and refunds add, while
     * expenses and withdrawals subtract.
     */
    private static final Map<String, String> dealTypeLabel = new HashMap<>();
    static {
        dealTypeLabel.put("INCOME", "+");
        dealTypeLabel.put("EXPEND", "-");
        dealTypeLabel.put("DEPOSIT", "-");
        dealTypeLabel.put("FAIL", "+");
        dealTypeLabel.put("REWARD", "+");
        dealTypeLabel.put("REFUND", "+");
    }

    private final Context context;
    private final LayoutInflater layoutInflater;
    private JSONArray dealRecordList;

    public DealRecordDetailListAdapter(Context context, JSONArray dealRecordList) {
        this.context = context;
        this.dealRecordList = dealRecordList;

        layoutInflater = LayoutInflater.from(context);
    }

    public void setDealRecordList(JSONArray dealRecordList) {
        this.dealRecordList = dealRecordList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.deal_record_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JSONObject dealRecord = getItem(position);

        String dealType = dealRecord.optString("dealType");
        holder.dealType.setText(dealTypeMap.get(dealType));


        // dealTime is in epoch milliseconds and shown as yyyy-MM-dd; optLong gives 0 when it is
        // missing.
        Long time = dealRecord.optLong("dealTime");
        Date date = new Date(time);

        holder.dealTime.setText(DateUtil.format(date, "yyyy-MM-dd"));

        long num = dealRecord.optLong("dealMoney");
        // dealMoney is in cents and divided as a double, so INCOME with 1250 shows "+12.5" and
        // with 1200 shows "+12.0".
        holder.dealMoney.setText(dealTypeLabel.get(dealType) + num / 100.0);

        String remark = dealRecord.optString("remark");
        holder.remark.setText(remark);

    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return dealRecordList == null ? 0 : dealRecordList.length();
    }

    private JSONObject getItem(int position) {
        return dealRecordList.optJSONObject(position);
    }

    /**
     * Caches the four text views of a deal_record_item row; the remark goes into the view whose id
     * is deal_status.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView dealType;
        private TextView dealTime;
        private TextView dealMoney;
        private TextView remark;

        private ViewHolder(View itemView) {
            super(itemView);

            dealType = (TextView) itemView.findViewById(R.id.deal_des);
            dealTime = (TextView) itemView.findViewById(R.id.deal_date);
            dealMoney = (TextView) itemView.findViewById(R.id.deal_nbr);
            remark = (TextView) itemView.findViewById(R.id.deal_status);
        }

        @Override
        public void onClick(View v) {


        }
    }
}
