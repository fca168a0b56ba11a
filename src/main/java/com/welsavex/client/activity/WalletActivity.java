/*
 * Shows the wallet screen: the user's balance and school-coin count, plus buttons leading to
 * withdrawal, pay-password setup, bank cards and record screens. Each time the screen starts, it
 * shows the locally stored User at once and then asks for a fresh copy from the network. That
 * reply arrives through the handler, replaces the user field and redraws the numbers. The
 * withdrawal and bank buttons first check the user's identity status, then ask the server whether
 * a bank card is bound before choosing a screen. All click handlers read the user field, so they
 * act on whichever copy was loaded last.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.User;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.WalletApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.WalletUtils;

import org.json.JSONObject;

/**
 * Description : 我的钱包
 */

public class WalletActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Marks a message carrying a network-refreshed User; handleMessage ignores any other code.
	 */
	private static final int MSG_UPDATE_USER_INFO = 1;

	private TextView balance, schoolCoin;
	private Button tixian, payment, money_bank, money_details,
			money_shouzhi, money_xiaobimingxi;
	/**
	 * Copied from the user in initData; it decides whether the payment button opens the update or
	 * the set screen, and whether a withdrawal may go on.
	 */
	private boolean payPasswordFlag = false;
	private User user;

	/**
	 * 接收网络更新后的用户信息并刷新界面
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_USER_INFO:
					// msg.obj carries the refreshed User; it replaces the stored copy before the
					// numbers are redrawn.
					user = (User) msg.obj;
					initData();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_wallet);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded in onStart rather than onCreate, so coming back from a child screen, such as
		// after setting a pay password, shows current values.
		user = UserUtils.getUserInfo();
		initData();
		// The message is obtained from this handler, so the network result comes back to
		// handleMessage tagged MSG_UPDATE_USER_INFO.
		UserUtils.updateUserInfoFromNetwork(handler.obtainMessage(MSG_UPDATE_USER_INFO));
	}

	private void initData() {
		payPasswordFlag = user.isPayPasswordFlag();
		// Balance is held as an integer in hundredths and shown divided by 100.0: 1234 becomes
		// "12.34" and 1230 becomes "12.3", while zero is written as "0.0".
		balance.setText(user.getBalance() == 0 ? "0.0" : user.getBalance() / 100.0 + "");
		schoolCoin.setText(user.getSchoolCoinNum() == 0 ? "0" : user.getSchoolCoinNum() + "");
		payPasswordFlag = user.isPayPasswordFlag();
	}

	private void initView() {
		tixian = (Button) findViewById(R.id.money_tixian);
		payment = (Button) findViewById(R.id.money_payment);
		money_bank = (Button) findViewById(R.id.money_bank);
		money_details = (Button) findViewById(R.id.money_details);
		money_shouzhi = (Button) findViewById(R.id.money_shouzhi);
		money_xiaobimingxi = (Button) findViewById(R.id.money_xiaobimingxi);
		tixian.setOnClickListener(this);
		payment.setOnClickListener(this);
		money_bank.setOnClickListener(this);
		money_details.setOnClickListener(this);
		money_shouzhi.setOnClickListener(this);
		money_xiaobimingxi.setOnClickListener(this);
		balance = (TextView) findViewById(R.id.yu_e);
		schoolCoin = (TextView) findViewById(R.id.xiaobi);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.yu_e:
				money();
				break;
			case R.id.xiaobi:
				xiaobi();
				break;
			case R.id.money_tixian:
				excash();
				break;
			case R.id.money_payment:
				// With a pay password already set the user goes to change it; otherwise the set
				// screen gets the login name and a scene value of "6".
				if (payPasswordFlag) {
					Intent intent = new Intent(this, UpdatePayPasswordActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, SetPayPasswordActivity.class);
					intent.putExtra("loginName", user.getLoginName());
					intent.putExtra("scene", "6");
					startActivity(intent);
				}

				break;
			case R.id.money_bank:
				bank();
				break;
			case R.id.money_details:
				depositRecordDetail();
				break;
			case R.id.money_shouzhi:
				dealRecordDetail();
				break;
			case R.id.money_xiaobimingxi:
				schoolCoinDetail();
				break;
			default:
				break;
		}
	}


	/**
	 * 提现
	 */
	private void excash() {
		// Withdrawal needs a passed identity check: NOT and FAILURE prompt the user to verify,
		// DOING shows that verification is in progress, and any other status goes on.
		if (user.getAuthStatus() == User.AuthStatus.NOT || user.getAuthStatus() == User.AuthStatus.FAILURE) {
			WalletUtils.showUnIdentityDialog(this);
		} else if (user.getAuthStatus() == User.AuthStatus.DOING) {
			WalletUtils.showIdentityIngDialog(this);
		} else {
			if (!payPasswordFlag) {
				WalletUtils.showUnSetPayPasswordDialog(this);
				return;
			}
			WalletApi api = ApiUtils.get(WalletApi.class);
			// The server decides whether a card is bound. On success the withdrawal screen gets
			// the raw balance in hundredths, which it divides by 100; code 1042 is treated as no
			// bound card.
			api.hasBindBank().enqueue(new MyCallback(this, null, true) {
				@Override
				public void onSuccess(int code, String message, boolean success, JSONObject data) {
					if (success) {
						Intent intent = new Intent(WalletActivity.this, WalletExCashActivity.class);
						intent.putExtra("balance", user.getBalance());
						startActivity(intent);
					} else {
						if (code == 1042) {
							WalletUtils.showUnbindBankDialog(WalletActivity.this);
						} else {
							ToastUtils.show(message);
						}
					}
				}
			});
		}
	}

	/**
	 * 银行
	 */
	private void bank() {
		if (user.getAuthStatus() == User.AuthStatus.NOT || user.getAuthStatus() == User.AuthStatus.FAILURE) {
			WalletUtils.showUnIdentityDialog(this);
		} else if (user.getAuthStatus() == User.AuthStatus.DOING) {
			WalletUtils.showIdentityIngDialog(this);
		} else if (user.getAuthStatus() == User.AuthStatus.SUCCESS) {
			WalletApi api = ApiUtils.get(WalletApi.class);
			api.hasBindBank().enqueue(new MyCallback(this, null, true) {
				@Override
				public void onSuccess(int code, String message, boolean success, JSONObject data) {
					if (success) {
						startActivity(new Intent(WalletActivity.this, MyBindBankCardActivity.class));
					} else if (code == 1042) {
						startActivity(new Intent(WalletActivity.this, BindBankCardActivity.class));
					} else {
						ToastUtils.show(message);
					}
				}
			});
		}
	}

	/**
	 * 余额
	 */
	private void money() {
	}

	/**
	 * 校币
	 */
	private void xiaobi() {
		Intent intent = new Intent(this, SchoolCoinActivity.class);
		startActivity(intent);
	}

	/**
	 * The school-coin entry and this detail button both open SchoolCoinActivity.
	 */
	private void schoolCoinDetail() {
		Intent intent = new Intent(this, SchoolCoinActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入出售明细
	 */
	private void dealRecordDetail() {
		Intent intent = new Intent(this, DealRecordActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入提现明细
	 */
	private void depositRecordDetail() {
		Intent intent = new Intent(this, DepositRecordActivity.class);
		startActivity(intent);
	}
}
