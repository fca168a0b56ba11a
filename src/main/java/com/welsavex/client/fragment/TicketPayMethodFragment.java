/*
 * Shows the host's order number and two payment choices, and routes a tap on either through
 * onClick. The wallet path asks for a numeric password in a dialog and sends it to checkPassword.
 * On success it sends pay for the same orderId and calls the host's payComplete if that succeeds.
 * The WeChat path first needs the app to be installed; it then asks the server for prepay data for
 * the order and hands that to the SDK as a PayReq. On either path, a reply without success shows
 * the server's message as a toast.
 */
package com.welsavex.client.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welsavex.R;
import com.welsavex.client.activity.BuyTicketActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.WalletApi;
import com.welsavex.retrofit.api.WeixinApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.WeixinUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择支付方式: pays the host's orderId from the wallet (after the pay password is checked) or
 * through WeChat. A finished wallet payment shows the success page at once; a WeChat payment
 * comes back to the host as its payComplete action.
 */
public class TicketPayMethodFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach. Each payment and the order number label read orderId from it, so it must be
     * set before the view is built.
     */
    private BuyTicketActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BuyTicketActivity, whose orderId is paid here.
        activity = (BuyTicketActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_pay_method, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView viewOrder = (TextView) view.findViewById(R.id.order_no);
        // The order number is read once, when the view is built; a later change to orderId is not
        // shown here.
        viewOrder.setText("订单号：" + activity.orderId);
        view.findViewById(R.id.pay_wallet).setOnClickListener(this);
        view.findViewById(R.id.pay_weixin).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so the title comes back whenever this fragment returns to the front.
        getActivity().setTitle("选择支付方式");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_wallet:
                payByWallet();
                break;
            case R.id.pay_weixin:
                payByWeixin();
                break;
            default:
                // Ids other than the two payment choices go to BaseFragment's handler.
                super.onClick(view);
                break;
        }
    }

    private void payByWallet() {
        final EditText viewPassword = new EditText(getContext());
        // The number class with the password variation gives a digit keypad with masked input.
        viewPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(getContext())
                .setTitle("请输入支付密码")
                .setView(viewPassword)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = viewPassword.getText().toString();
                        // An empty entry only shows a toast, and the dialog has already closed, so
                        // the user has to tap the wallet choice again.
                        if (StringUtils.isEmpty(password)) {
                            ToastUtils.show("请输入支付密码");
                            return;
                        }
                        // Kept final so the same instance can send the pay request inside the
                        // check callback.
                        final WalletApi walletApi = ApiUtils.getWalletApi();
                        Map<String, String> map = new HashMap<>();
                        map.put("payPassword", password);
                        // The password is checked first; the order is paid only after a
                        // successful check.
                        walletApi.checkPassword(map).enqueue(new MyCallback(getContext()) {
                            @Override
                            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                                if (success) {
                                    Map<String, Object> payMap = new HashMap<>();
                                    payMap.put("orderId", activity.orderId);
                                    // The pay request carries only orderId, and this callback is
                                    // given a progress message, unlike the check call above.
                                    walletApi.pay(payMap).enqueue(new MyCallback(getContext(), "正在支付，请稍候") {
                                        @Override
                                        public void onSuccess(int code, String message, boolean success, JSONObject data) {
                                            if (success) {
                                                // Only a reported success ends the flow; on failure
                                                // the user stays on this screen with the server's
                                                // message.
                                                activity.payComplete();
                                            } else {
                                                ToastUtils.show(message);
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtils.show(message);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    private void payByWeixin() {
        final IWXAPI wxApi = WeixinUtils.getApi();
        // Without the app there is nothing to hand the request to, so no prepay order is
        // requested.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        ApiUtils.get(WeixinApi.class).prepayOrder(activity.orderId).enqueue(new MyCallback(getContext()) {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    PayReq req = new PayReq();
                    // Each field is copied from the reply key of the same meaning, in the
                    // lowercase names the server returns.
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    // This only sends the request; nothing in this callback waits for the
                    // payment's outcome.
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }
}
