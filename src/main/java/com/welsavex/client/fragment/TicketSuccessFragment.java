/*
 * Final step of the ticket purchase: it shows the order number held by the host BuyTicketActivity
 * as issued. Its button opens the order list and closes the purchase flow.
 */
package com.welsavex.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.activity.BuyTicketActivity;
import com.welsavex.client.activity.MyOrderActivity;

/**
 * 报名成功页面
 *
 */
public class TicketSuccessFragment extends BaseFragment {

    private BuyTicketActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast ties this fragment to BuyTicketActivity; orderId is read from it in
        // onViewCreated.
        activity = (BuyTicketActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView viewOrder = (TextView) view.findViewById(R.id.order_no);
        // Reads orderId when the view is built, so the host must have set it before this step is
        // shown.
        viewOrder.setText("订单号：" + activity.orderId + " 已出票");

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("报名成功");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show: // 前往订单
                Intent intent = new Intent(getContext(), MyOrderActivity.class);
                startActivity(intent);
                // Finishing the purchase activity after opening the order list means Back does not
                // return to the completed purchase flow.
                activity.finish();

                break;
            default:
                // Any other click falls through to the base fragment's handling.
                super.onClick(view);
                break;
        }
    }
}
