/*
 * Lets the user withdraw part of their balance. It reads the balance passed in the intent, asks
 * the server for the scale used to compute the amount received, and recomputes that amount on
 * every edit. On submit the amount is checked against the balance and the size rule, and then a
 * pay-password dialog opens. A completed password is verified by the server; only after that is
 * the withdrawal applied, and the flipper then moves to the success page. The balance field is
 * reused: it first holds the whole-unit balance, then the amount being typed.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jungly.gridpasswordview.GridPasswordView;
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

/**
 * Description :提现界面
 */

public class WalletExCashActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_exCashNum;
	private TextView tv_submit;
	private ViewFlipper vf_excash;
	private TextView tv_actualMoney;
	private TextView view_exCashRecord;
	/**
	 * After initData this holds the typed amount in whole units, not the account balance; it is
	 * multiplied by 100 when sent.
	 */
	private long balance;
	private WalletApi api;
	private AlertDialog payDialog;
	/**
	 * Whole-unit balance from the intent, the upper limit for a withdrawal.
	 */
	private long balnceA;
	/**
	 * Scale returned by getScale. It stays 0.0 until that reply arrives, so until then the amount
	 * received shows as 0.0.
	 */
	private double poundage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_excash);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		initView();
		// initView must run first, because initData sets the input hint and calls api.
		initData();
	}

	private void initData() {
		balance = getIntent().getLongExtra("balance", 0);
		// The extra is in hundredths and integer division drops the remainder, so 12345 becomes
		// 123.
		balnceA = balance / 100;
		balance /= 100;
		et_exCashNum.setHint("可提现金额" + balance + "元");
		// Reset so the field can hold the typed amount, which starts at zero.
		balance = 0;
		api.getScale().enqueue(new MyCallback() {
			@Override
			public void onSuccess(int code, String message, boolean success, JSONObject data) {
				if (success) {
					poundage = data.optDouble("scale");
					tv_actualMoney.setText("实际到账金额：" + balance * poundage + "元");
				}
			}
		});
	}

	private void initView() {
		vf_excash = (ViewFlipper) findViewById(R.id.excash_vf);
		// Child order matters: the input page shows first, and showNext after a successful
		// withdrawal moves to the success page.
		vf_excash.addView(getLayoutInflater().inflate(R.layout.wallet_excash_input, vf_excash, false));
		vf_excash.addView(getLayoutInflater().inflate(R.layout.wallet_excash_success, vf_excash, false));
		api = ApiUtils.get(WalletApi.class);
		et_exCashNum = (EditText) findViewById(R.id.excash_money);
		et_exCashNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputMoney = s.toString();
				// Empty text is not parsed because Long.parseLong rejects ""; it counts as zero.
				if (!"".equals(inputMoney)){
					balance = Long.parseLong(inputMoney);
				} else {
					balance = 0;
				}
				// For example, typing 200 with a scale of 0.5 shows 100.0.
				tv_actualMoney.setText("实际到账金额：" + balance * poundage + "元");
			}
		});
		tv_submit = (TextView) findViewById(R.id.submit);
		tv_actualMoney = (TextView) findViewById(R.id.actual_money);
		tv_submit.setOnClickListener(this);
		view_exCashRecord = (TextView) findViewById(R.id.view_myexcash_record);
		view_exCashRecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.submit:
				submietData();
				break;
			case R.id.view_myexcash_record:
				startActivity(new Intent(this, DepositRecordActivity.class));
				// finish closes this screen, so pressing back from the record list skips past it.
				finish();
				break;
			default:
				break;
		}
	}

	private void submietData() {
		// The checks run in this order: more than the balance, then zero, then the size rule. An
		// amount must exceed 100 and be a multiple of 10, so 100 and 105 are rejected and 110 is
		// the smallest accepted.
		if (balnceA < balance) {
			ToastUtils.show("输入提现金额大于余额");
		} else if (balance == 0) {
			ToastUtils.show("请输入提现金额");
		} else if (balance > 100 && balance % 10 == 0) {
			AlertDialog.Builder payDialog = new AlertDialog.Builder(this);
			payDialog.setView(R.layout.wallet_pay);
			final AlertDialog dialog = payDialog.show();
			TextView payMoney = (TextView) dialog.findViewById(R.id.pay_money);
			payMoney.setText("¥" + balance * poundage + "元");
			final GridPasswordView viewPasswordInput = (GridPasswordView) dialog.findViewById(R.id.input_password);
			// Posted so the click runs once the view is attached and laid out inside the shown
			// dialog.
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
				public void onInputFinish(String psw) {
					// Fires once the grid is full; the withdrawal is applied only if checkPassword
					// succeeds.
					Map<String, String> map = new HashMap<>();
					map.put("payPassword", psw);
					api.checkPassword(map).enqueue(new MyCallback() {
						@Override
						public void onSuccess(int code, String message, boolean success, JSONObject data) {
							if (success) {
								Map<String, Object> applyMap = new HashMap<>();
								// Converted back to hundredths, so 110 is sent as 11000.
								applyMap.put("dealMoney", balance * 100);
								api.applyDeposit(applyMap).enqueue(new MyCallback() {
									@Override
									public void onSuccess(int code, String message, boolean success, JSONObject data) {
										if (success) {
											vf_excash.showNext();
										}
										// The dialog closes whether or not the withdrawal
										// succeeds; on failure the input page stays shown.
										dialog.cancel();
									}
								});
							} else {
								viewPasswordInput.clearPassword();
								ToastUtils.show(message);
								dialog.cancel();
							}
						}

						@Override
						public void onFailure(Call<JSONObject> call, Throwable t) {
							super.onFailure(call, t);
							// Closes the dialog on a network failure as well, after the base
							// callback's handling.
							dialog.cancel();
						}
					});
				}
			});
		} else {
			ToastUtils.show("请输入大于110的金额,且只能是10的倍数");
		}
	}

}
