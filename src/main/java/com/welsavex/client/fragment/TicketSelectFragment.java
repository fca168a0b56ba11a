/*
 * Shows the ticket types of the activity being bought and lets the user pick one to buy. The host
 * must be BuyTicketActivity, because onAttach casts the context to it. onActivityCreated reads the
 * host's activityInfo "activityCostList" JSON array into a RecyclerView adapter. A buy button
 * passes the tapped row index back to the host's ticketUserInfo.
 */
package com.welsavex.client.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.activity.BuyTicketActivity;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动门票选择
 *
 */
public class TicketSelectFragment extends BaseFragment {

    private RecyclerView viewTicketList;

    /**
     * Set in onAttach; attaching to any other activity throws ClassCastException there.
     */
    private BuyTicketActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_select, container, false);
        viewTicketList = (RecyclerView) view.findViewById(R.id.ticket_list);
        TextView viewTicketTip = (TextView) view.findViewById(R.id.ticket_tip);
        // Html.fromHtml renders the line break and the red "24" in the ticket notice.
        viewTicketTip.setText(Html.fromHtml("购票须知：凡报名购票成功后，离活动报名截止<br>时间不足<font color='red'>24</font>小时，不能退票。"));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter's LayoutInflater is created from getContext(), which is available here
        // because the fragment is already attached.
        TicketListAdapter ticketListAdapter = new TicketListAdapter(activity.activityInfo.optJSONArray("activityCostList"));
        viewTicketList.setAdapter(ticketListAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BuyTicketActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so the title comes back when this step returns to the front.
        activity.setTitle("选择购票");
    }


    private class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.ViewHolder> {

        private LayoutInflater layoutInflater;
        private JSONArray activityCostList;

        public TicketListAdapter(JSONArray activityCostList) {
            this.activityCostList = activityCostList;
            // Inflating via the fragment's context ties row views to the host activity's theme.
            this.layoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.select_ticket_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject ticket = getTicket(position);
            // optString returns an empty string when "name" is missing, so a malformed entry shows
            // a blank name instead of throwing.
            holder.ticketName.setText(ticket.optString("name"));
            // The price is stored as a whole number of hundredths: 1250 becomes "12.50", and a
            // missing price reads as 0 and shows "0.00".
            holder.ticketPrice.setText(BigDecimal.valueOf(ticket.optLong("price")).movePointLeft(2).toString());
        }

        @Override
        public int getItemCount() {
            // Row count follows the JSON array, so rows line up one-to-one with its entries.
            return activityCostList.length();
        }

        private JSONObject getTicket(int position) {
            return activityCostList.optJSONObject(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView ticketName;
            private TextView ticketPrice;
            private Button btnBuy;

            public ViewHolder(View itemView) {
                super(itemView);
                ticketName = (TextView) itemView.findViewById(R.id.ticket_name);
                ticketPrice = (TextView) itemView.findViewById(R.id.ticket_price);
                btnBuy = (Button) itemView.findViewById(R.id.btn_buy);
                btnBuy.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // The adapter position is the index into activityCostList, which the host uses to
                // pick the ticket to buy.
                activity.ticketUserInfo(position);
            }
        }
    }
}
