/*
 * Shows the user's bound bank card and lets them unbind it after confirming the payment password.
 * On start it asks the wallet API for the bound card and fills in the card number, bank name and
 * bank icon. Unbinding opens the payment-password dialog without an amount. A full password entry
 * triggers two chained calls: the password check, then the unbind request, but only if the check
 * succeeds. Every outcome of those calls cancels the dialog, and a successful unbind closes this
 * screen and opens the wallet screen.
 */
package com.welsavex.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.WalletApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class MyBindBankCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initView and used by the unbind chain; initData uses its own local instance.
     */
    private WalletApi api;
    private ProgressDialog dialog;
    private EditText et_payPassword;
    private ImageView iv_bankIco;
    private TextView tv_confirm;
    private TextView tv_bankName;
    private TextView tv_bankCardNo;
    private TextView tv_unBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_bank_card_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initView();
        // initView runs first so that the text and image views exist when the card reply fills
        // them.
        initData();

    }

    private void initData() {
        WalletApi api = ApiUtils.get(WalletApi.class);
        api.hasBindBank().enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    String no = data.optString("bankAccount");
                    tv_bankCardNo.setText(no);
                    // bankType is a nested object that carries both the bank's name and its icon
                    // url.
                    JSONObject type = data.optJSONObject("bankType");
                    String bankName = type.optString("bankName");
                    tv_bankName.setText(bankName);
                    String bankIco = type.optString("url");
                    // Picasso shows the placeholder drawable until the icon at the given url has
                    // loaded into the image view.
                    Picasso.with(MyBindBankCardActivity.this).load(bankIco).placeholder(R.drawable.placeholder).into(iv_bankIco);

                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    private void initView() {
        api = ApiUtils.get(WalletApi.class);
        tv_bankName = (TextView) findViewById(R.id.bank_name);
        tv_bankCardNo = (TextView) findViewById(R.id.bank_card_no);
        tv_unBind = (TextView) findViewById(R.id.unbind);
        tv_unBind.setOnClickListener(this);
        iv_bankIco = (ImageView) findViewById(R.id.bank_ico);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unbind:
                unbind();
                break;
            // Both ids lead to the same password dialog and unbind flow.
            case R.id.confirm:
                unbind();
                break;
        }
    }

    private void unbind() {
        AlertDialog.Builder payDialog = new AlertDialog.Builder(this);
        payDialog.setView(R.layout.wallet_pay);
        // show() creates the dialog's content view, so the findViewById calls on the dialog below
        // depend on this call coming first.
        final AlertDialog dialog = payDialog.show();
        TextView payMoney = (TextView) dialog.findViewById(R.id.pay_money);
        // The shared payment layout includes an amount line, which unbinding hides because there
        // is no amount to pay.
        payMoney.setVisibility(View.GONE);

        final GridPasswordView viewPasswordInput = (GridPasswordView) dialog.findViewById(R.id.input_password);

        // Posted so that the simulated click runs after the view is attached and laid out, rather
        // than during dialog creation.
        viewPasswordInput.post(new Runnable() {
            @Override
            public void run() {
                viewPasswordInput.performClick();
            }
        });

        viewPasswordInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(final String psw) {
                Map<String, String> qa = new HashMap<>();
                qa.put("payPassword", psw);
                api.checkPassword(qa).enqueue(new MyCallback() {
                    @Override
                    public void onSuccess(int code, String message, boolean success, JSONObject data) {
                        if (success) {
                            // Unbinding is requested only from inside the password check's success
                            // branch, so the two calls run strictly one after the other.
                            api.unBindBank().enqueue(new MyCallback() {
                                @Override
                                public void onSuccess(int code, String message, boolean success, JSONObject data) {
                                    if (success) {
                                        ToastUtils.show("解绑成功!");
                                        // finish() only marks this screen to close, so the
                                        // startActivity call that follows still opens the wallet
                                        // screen, and this screen is not kept behind it.
                                        MyBindBankCardActivity.this.finish();
                                        startActivity(new Intent(MyBindBankCardActivity.this,WalletActivity.class));
                                    } else {
                                        ToastUtils.show(message);
                                    }
                                    // Cancelled on both branches of the unbind reply, as well as
                                    // in its onFailure, so the dialog closes whatever the result.
                                    dialog.cancel();
                                }

                                @Override
                                public void onFailure(Call<JSONObject> call, Throwable t) {
                                    super.onFailure(call, t);
                                    dialog.cancel();
                                }
                            });
                        } else {
                            // For a rejected password, the grid is cleared, the server's message
                            // is shown and the dialog closes, without any unbind request being
                            // sent.
                            viewPasswordInput.clearPassword();
                            ToastUtils.show(message);
                            dialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // super.onFailure runs MyCallback's own failure handling before the dialog
                        // is closed.
                        super.onFailure(call, t);
                        dialog.cancel();
                    }
                });
            }
        });
    }
}
