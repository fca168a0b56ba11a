/*
 * Shows the user's orders, one row per Order with ticket name, price, activity title, organizer,
 * date and address, plus two action buttons whose text, enabled state and click actions depend on
 * the order's status code. By default the left button opens the ticket screen with the order's
 * details as extras, while pending-payment orders send it to the purchase screen instead. Cancel
 * actions confirm in a dialog and call the order API, and only a successful reply removes the
 * order from the list shared with the ArrayAdapter and redraws it. Rows are recycled, so each bind
 * resets state that a previous order may have left on the buttons.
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
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.bean.Order;
import com.welsavex.client.activity.BuyTicketActivity;
import com.welsavex.client.activity.MyTicketActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.OrderApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的订单adapter
 */
public class MyOrderAdapter extends ArrayAdapter<Order> {

    private int resouceId;
    /**
     * Same list object passed to the superclass, so removing from it changes the rows the adapter
     * reports after notifyDataSetChanged.
     */
    private List<Order> datas;
    /**
     * One API instance obtained when the adapter is built and reused for every cancel request from
     * any row.
     */
    private OrderApi orderApi = ApiUtils.getOrderApi();

    public MyOrderAdapter(Context context, int resource, List<Order> objects) {
        super(context, resource, objects);
        resouceId = resource;
        datas = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Order order = getItem(position);
        View view = convertView;
        // Inflated against the parent without attaching so the layout's own parameters apply;
        // recycled rows skip this, and their child views are looked up again below on each bind.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    resouceId, parent, false
            );
        }
        // 门票类型
        TextView tv_orderType = (TextView) view.findViewById(R.id.order_type);
        tv_orderType.setText(order.getTicketName());
        // 门票价格
        TextView tv_orderPrice = (TextView) view.findViewById(R.id.order_price);
        // Prices are whole cents: a nonzero value is shifted two decimal places, so 1250 shows as
        // 12.50 and 5 as 0.05, while 0 gets the free label instead.
        if (order.getTicketPrice() != 0L) {
            tv_orderPrice.setText("￥" + BigDecimal.valueOf(order.getTicketPrice()).movePointLeft(2).toString() + "元");
        } else {
            tv_orderPrice.setText("免费");
        }
        //活动标题
        TextView tv_activityTitle = (TextView) view.findViewById(R.id.title);
        tv_activityTitle.setText(order.getActivityTitle());
        // 发起人
        TextView tv_activitCreaterUser = (TextView) view.findViewById(R.id.create_user);
        tv_activitCreaterUser.setText(order.getCreateActivityNickName());
        // 活动时间
        TextView tv_activityStartDate = (TextView) view.findViewById(R.id.activity_date);
        tv_activityStartDate.setText(order.getActivityStartDate());
        // 地址
        TextView tv_address = (TextView) view.findViewById(R.id.address);
        tv_address.setText(order.getAddress());
        // 左侧按钮
        TextView btnLeft = (TextView) view.findViewById(R.id.btn_left);
        // 右侧按钮
        TextView btnRight = (TextView) view.findViewById(R.id.btn_right);

        // 左侧选项
        btnLeft.setEnabled(true);
        // Text and listener are reset on each bind because a recycled row may still carry the
        // pay-now text or listener from another order.
        btnLeft.setText("签到二维码");
        // Hands the order's display fields to the ticket screen, including the raw price in cents
        // and the serial number.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyTicketActivity.class);
                intent.putExtra("title", order.getActivityTitle());
                intent.putExtra("activityPublisher", order.getNickName());
                intent.putExtra("activityStartDate", order.getActivityStartDate());
                intent.putExtra("activityEndDate", order.getActivityEndDate());
                intent.putExtra("orderType", order.getTicketName());
                intent.putExtra("ticketUrl", order.getTicketUrl());
                intent.putExtra("address", order.getAddress());
                intent.putExtra("ticketPrice", order.getTicketPrice());
                intent.putExtra("serialNumber", order.getSerialNumber());
                getContext().startActivity(intent);
            }
        });

        // status must be non-null, as a switch on a null String throws NullPointerException; a
        // code that matches no case leaves only the left-button defaults set above.
        String status = order.getStatus();
        switch (status) {
            // 申请退款中
            case "TKZ":
                // Both buttons are disabled so neither the ticket nor any cancel action can be
                // used while the refund is pending.
                btnLeft.setEnabled(false);
                btnRight.setEnabled(false);
                btnRight.setText("退款中");
                break;
            // 活动已完成
            case "YWC":
                // The left button stays enabled, so the ticket remains reachable for completed
                // activities.
                btnRight.setEnabled(false);
                btnRight.setText("已完成");
                break;
            // 已退款
            case "YTK":
                btnLeft.setEnabled(false);
                btnRight.setEnabled(false);
                btnRight.setText("已退款");
                break;
            // 待付款
            case "DFK":
                // 左侧选项
                btnLeft.setText("去付款");
                // Replaces the default ticket listener set above; the action string, prefixed with
                // the package name, tells the purchase screen to pay the existing order identified
                // by orderId.
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BuyTicketActivity.class);
                        intent.setAction(AndroidUtils.prefixPackageName("payOrder"));
                        intent.putExtra("orderId", order.getOrderId());
                        getContext().startActivity(intent);
                    }
                });
                // 右侧选项
                btnRight.setText("取消订单");
                // Re-enabled explicitly because a recycled row may have had this button disabled
                // by another status.
                btnRight.setEnabled(true);
                btnRight.setText("取消订单");
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("提示");
                        builder.setMessage("确定取消订单？");
                        // Confirmation is wired to the dialog's negative button, and the request
                        // sends only the order id.
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> map = new HashMap<>();
                                map.put("orderId", order.getOrderId());
                                orderApi.cancelOrder(map).enqueue(new MyCallback() {
                                    @Override
                                    public void onSuccess(int code, String message, boolean success, JSONObject data) {
                                        // Only a successful reply changes the list; otherwise the
                                        // server's message is shown and the row stays.
                                        if (success) {
                                            ToastUtils.show("订单取消成功");
                                            // The order captured when this row was bound is
                                            // removed.
                                            datas.remove(order);
                                            notifyDataSetChanged();
                                        } else {
                                            ToastUtils.show(message);
                                        }

                                    }
                                });
                            }
                        }).show();

                    }
                });
                break;
            // 报名取消
            case "YQX":
                // Both buttons are disabled so a cancelled registration offers neither the ticket
                // nor any further action.
                btnLeft.setEnabled(false);
                btnRight.setEnabled(false);
                btnRight.setText("已取消");
                break;
            // 活动关闭
            case "YGB":
                // Same locked state as a cancelled registration, with the closed label on the
                // right.
                btnLeft.setEnabled(false);
                btnRight.setEnabled(false);
                btnRight.setText("已关闭");
                break;
            // 已报名，可以取消报名
            case "YFK":
                // The left button keeps the default ticket action here, while the right one offers
                // withdrawing from the activity.
                btnRight.setEnabled(true);
                btnRight.setText("取消报名");
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(MyOrderAdapter.this.getContext())
                                .setMessage("你确定取消报名吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("orderId", order.getOrderId());
                                        // Logs the order id being withdrawn before the request is
                                        // sent.
                                        LogUtils.d("order", order.getOrderId());
                                        // Uses a different endpoint from order cancellation;
                                        // success removes the same captured order from the shared
                                        // list.
                                        orderApi.cancelReport(map).enqueue(new MyCallback() {
                                            @Override
                                            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                                                if (success) {
                                                    ToastUtils.show("取消成功");
                                                    datas.remove(order);
                                                    //刷新adapter中的数据
                                                    notifyDataSetChanged();
                                                } else {
                                                    ToastUtils.show(message);
                                                }
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("不小心点错了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The second button just closes the dialog without sending
                                        // any request.
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
                break;
        }

        return view;
    }
}
