/*
 * Binds a bank card to the user's wallet in two steps held in a ViewFlipper. First the user
 * verifies an SMS code sent to the login phone number; then they pick a bank from a server list
 * and enter the card number and branch. A Handler on the UI thread drives both the 60-second
 * resend countdown (message 1) and the bank picker dialog (message 2). sendSmsCode, fillData and
 * the handler share the countdown and bank list fields. A successful bind opens the bound-card
 * list and finishes this screen.
 */
package com.welsavex.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.Bank;
import com.welsavex.bean.User;
import com.welsavex.client.adapter.BankAdapter;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.api.WalletApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.ValidatorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_next;
	private EditText et_smsCode;
	private TextView tv_phoneNuber;
	private EditText et_userName;
	private EditText et_cradNo;
	private ViewFlipper vf_bindBankCard;
	private EditText et_subBranch;
	private TextView tv_bind;
	private WalletApi api;
	private String bankId;
	private List<Bank> datas;
	private ImageView iv_bankIco;
	private TextView tv_titel;
	private TextView tv_bankName;
	private RelativeLayout ll_selectBank;
	private TextView tv_getCode;
	private String loginName;
	/**
	 * Seconds left in the resend countdown; reset to 60 when it reaches zero.
	 */
	private int s = 60;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each tick lowers s before showing it, so the first tick reads 59 and the
				// sixtieth reaches 0, about a minute after the code was sent.
				s--;
				tv_getCode.setText("重新发送(" + s + ")");
				// Schedules the next tick one second later; the chain stops itself at zero and
				// re-enables the button.
				if (s > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				} else {
					s = 60;
					tv_getCode.setText("重新发送");
					tv_getCode.setEnabled(true);
				}
				break;
			case 2:
				// Built from datas as filled by fillData just before this message was posted.
				BankAdapter adapter = new BankAdapter(BindBankCardActivity.this, R.layout.bank_list_item, datas);
				new AlertDialog.Builder(BindBankCardActivity.this).setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bank bank = datas.get(which);
						tv_titel.setText("");
						tv_bankName.setText(bank.getName());
						Picasso.with(BindBankCardActivity.this).load(bank.getIcoUrl()).placeholder(R.drawable.placeholder)
								.into(iv_bankIco);
						// The chosen id is what submitBind sends as bankType.bankTypeId.
						bankId = datas.get(which).getId();
					}
				}).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_bank_card);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks and dialog messages so the handler does not touch views
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {

		api = ApiUtils.get(WalletApi.class);

		vf_bindBankCard = (ViewFlipper) findViewById(R.id.bind_bankcard_vf);
		// The inflation order sets the flipper pages: the SMS page first, then the card info page,
		// which next() reaches with showNext.
		getLayoutInflater().inflate(R.layout.bind_bank_verify_smscode, vf_bindBankCard, true);
		getLayoutInflater().inflate(R.layout.bind_bank_card_fill_info, vf_bindBankCard, true);

		// Views from both flipper pages are in the hierarchy now, so findViewById finds them
		// whichever page is showing.
		et_userName = (EditText) findViewById(R.id.user_name);
		et_subBranch = (EditText) findViewById(R.id.subbranch);
		et_cradNo = (EditText) findViewById(R.id.bank_card_no);
		iv_bankIco = (ImageView) findViewById(R.id.bank_ico);
		tv_titel = (TextView) findViewById(R.id.title);
		tv_bankName = (TextView) findViewById(R.id.bank_name);
		tv_phoneNuber = (TextView) findViewById(R.id.phone_number);
		ll_selectBank = (RelativeLayout) findViewById(R.id.select_bank);
		ll_selectBank.setOnClickListener(this);
		tv_bind = (TextView) findViewById(R.id.bind);
		tv_bind.setOnClickListener(this);

		// The cardholder name and phone number come from the logged-in user; the login name is
		// also the number sendSmsCode sends the code to.
		final User user = UserUtils.getUserInfo();
		et_userName.setText("持卡人：" + user.getName());
		loginName = user.getLoginName();
		tv_phoneNuber.setText(loginName);

		et_smsCode = (EditText) findViewById(R.id.sms_code);
		tv_next = (TextView) findViewById(R.id.next);
		tv_next.setOnClickListener(this);
		tv_getCode = (TextView) findViewById(R.id.getCode);
		tv_getCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_bank:
			initSelectBank();
			break;
		case R.id.bind:
			submitBind();
			break;
		case R.id.getCode:
			sendSmsCode();
			break;
		case R.id.next:
			next();
			break;
		default:
			break;
		}
	}

	private void submitBind() {
		Map<String, Object> map = new HashMap<>();
		// The bank is sent nested as {"bankType": {"bankTypeId": id}}.
		Map<String, String> bankType = new HashMap<>();
		bankType.put("bankTypeId", bankId);
		map.put("bankType", bankType);
		map.put("bankUserName", UserUtils.getUserInfo().getName());
		String cradNo = et_cradNo.getText().toString();
		map.put("bankAccount", cradNo);

		String subBranch = et_subBranch.getText().toString();
		map.put("subBankName", subBranch);

		String bankCardNo = et_cradNo.getText().toString();
		map.put("bankAccount", bankCardNo);
		// Card numbers shorter than 8 characters stop here with a toast and no request: "1234567"
		// is rejected, "12345678" is sent.
		if (cradNo.length() < 8) {
			ToastUtils.show("银行卡号最少8位");
		} else {
			api.bindBank(map).enqueue(new MyCallback(this) {
				@Override
				public void onSuccess(int code, String message, boolean success, JSONObject data) {
					if (success) {
						ToastUtils.show("绑定成功");
						startActivity(new Intent(BindBankCardActivity.this, MyBindBankCardActivity.class));
						// Finishing removes this form, so pressing back from the card list does
						// not return to it.
						finish();
					} else {
						ToastUtils.show(message);
					}
				}
			});
		}
	}

	private void next() {
		String smsCode = et_smsCode.getText().toString();
		// Malformed codes are rejected locally without a request.
		if (!ValidatorUtil.smsCode(smsCode)) {
			ToastUtils.show("验证码格式不正确");
		} else {
			api = ApiUtils.get(WalletApi.class);
			api.validateBindBank(smsCode).enqueue(new MyCallback() {
				@Override
				public void onSuccess(int code, String message, boolean success, JSONObject data) {
					if (success) {
						// Fetches the bank list, which opens the picker, while the flipper moves
						// to the card info page.
						initSelectBank();
						vf_bindBankCard.showNext();
					} else {
						ToastUtils.show(message);
					}
				}
			});
		}
	}

	public void initSelectBank() {
		// Called both after SMS verification and when the bank row is tapped; each call fetches
		// the list again.
		api.findAllBank().enqueue(new MyCallback() {
			@Override
			public void onSuccess(int code, String message, boolean success, org.json.JSONArray data) {
				if (success) {
					fillData(data);
				} else {
					ToastUtils.show(message);
				}
			}
		});
	}

	/**
	 * Rebuilds datas from each object's bankName, bankTypeId and url fields, then posts message 2
	 * so the picker opens with the new list.
	 */
	public void fillData(JSONArray array) {
		datas = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			org.json.JSONObject obj = array.optJSONObject(i);
			String bankName = obj.optString("bankName");
			String id = obj.optString("bankTypeId");
			String banIco = obj.optString("url");
			Bank bank = new Bank(bankName, id, banIco);
			datas.add(bank);
		}
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * 发送短信验证码
	 */
	private void sendSmsCode() {
		CustomerApi api = ApiUtils.get(CustomerApi.class);
		Map<String, String> map = new HashMap<>();
		map.put("phoneNumber", loginName);
		map.put("sendScene", "8");
		// Disabled before the request so it cannot be tapped twice; every path except a started
		// countdown re-enables it right away.
		tv_getCode.setEnabled(false);
		api.sendVerifyCode(map).enqueue(new MyCallback() {
			@Override
			public void onSuccess(int code, String message, boolean success, JSONObject data) {
				if (success) {
					String msg;
					String statusCode = data.optString("statusCode");
					String statusMsg = data.optString("statusMsg");
					// Only a statusCode of "0000" starts the countdown; any other value shows the
					// server's statusMsg and re-enables the button.
					if ("0000".equals(statusCode)) {
						msg = "验证码已发送到您的手机";
						Message m = new Message();
						m.what = 1;
						// Starts the tick chain; the first tick runs at once and reschedules
						// itself every second.
						handler.sendMessage(m);
					} else {
						tv_getCode.setEnabled(true);
						tv_getCode.setText("重新发送");
						msg = statusMsg;
					}

					ToastUtils.show(msg);
				} else {
					tv_getCode.setEnabled(true);
					tv_getCode.setText("重新发送");
					ToastUtils.show(message);
				}
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				// On failure the button returns to its enabled resend state after the base
				// onFailure is called.
				super.onFailure(call, t);
				tv_getCode.setEnabled(true);
				tv_getCode.setText("重新发送");
			}
		});
	}
}
