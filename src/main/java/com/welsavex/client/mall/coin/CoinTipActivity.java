/*
 * Presents the ways to earn coins as task rows, and bindTaskClicks wires a click action to each
 * row after the views are bound. Every action first checks UserSession.checkLogin and does nothing
 * further when it returns false. An action either opens another activity, opens a web page built
 * from the server base URL, or calls the sign-in API and shows the reward in a dialog. The toolbar
 * menu opens the coin record screen behind the same login check.
 */
package com.welsavex.client.mall.coin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavex.R;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.welsavex.util.UserUtils;
import com.welsavex.client.common.App;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.view.CoinTipTaskLayout;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.client.activity.WebActivity;
import com.welsavex.client.find.discovery.DiscoveryPublishActivity;
import com.welsavex.client.user.self.UserInfoActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.UserApi;
import com.welsavex.server.domain.CustomerBase;
import retrofit2.Call;

import java.util.Map;

public class CoinTipActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.layout_root)
	FitSystemNoInsetLayout layoutRoot;
	@BindView(R.id.ctl_modify_headportrait)
	CoinTipTaskLayout ctlModifyHeadPortrait;
	@BindView(R.id.ctl_modify_nickname)
	CoinTipTaskLayout ctlModifyNickName;
	@BindView(R.id.ctl_invite_littlefriends)
	CoinTipTaskLayout ctlInviteLittleFriends;
	@BindView(R.id.ctl_sign_in)
	CoinTipTaskLayout ctlSignIn;
	@BindView(R.id.ctl_publish_information)
	CoinTipTaskLayout ctlPublishInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coin_tip);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

		setTitle("积分攻略");

		// Must follow ButterKnife.bind, since the listeners are set on the bound task views.
		bindTaskClicks();
	}

	private void bindTaskClicks() {
		// The head portrait and nickname rows both lead to the same user info screen.
		ctlModifyHeadPortrait.setOnTextViewClick(new CoinTipTaskLayout.OnTextViewClickListener() {
			@Override
			public void onTextViewClick() {
				startActivityIfLoggedIn(UserInfoActivity.class);
			}
		});
		ctlModifyNickName.setOnTextViewClick(new CoinTipTaskLayout.OnTextViewClickListener() {
			@Override
			public void onTextViewClick() {
				startActivityIfLoggedIn(UserInfoActivity.class);
			}
		});
		ctlInviteLittleFriends.setOnTextViewClick(new CoinTipTaskLayout.OnTextViewClickListener() {
			@Override
			public void onTextViewClick() {
				if (UserSession.checkLogin(CoinTipActivity.this)) {
					CustomerBase customer = UserSession.getCustomerBase();
					// The invite page sits under the server base URL, with the customer id and QR
					// code URL passed as query parameters.
					Uri uri = Uri.parse(ServiceFactory.getBaseUrl())
							.buildUpon()
							.appendPath("invite-friends.html")
							.appendQueryParameter("customerId", customer.getCustomerId())
							.appendQueryParameter("qrcodeUrl", customer.getQrcodeUrl())
							.build();
					Intent i = new Intent(App.getContext(), WebActivity.class);
					i.putExtra("title", "邀请好友");
					i.putExtra(WebActivity.EXTRA_WEB_URL, uri.toString());
					startActivity(i);
				}
			}
		});
		ctlSignIn.setOnTextViewClick(new CoinTipTaskLayout.OnTextViewClickListener() {
			@Override
			public void onTextViewClick() {
				if (UserSession.checkLogin(CoinTipActivity.this)) {
					ServiceFactory.create(UserApi.class).signIn().enqueue(new ResponseCallback<Map<String, Object>>() {
						@Override
						public void onResponse(boolean success, ServerResponse<Map<String, Object>> response) {
							if (success) {
								// Refreshes the user info after a successful sign-in, with no
								// callback passed.
								UserUtils.updateUserInfoFromNetwork(null);
								AlertDialog dlg = new AlertDialog.Builder(CoinTipActivity.this)
										.setTitle("登录奖励")
										.setView(getLayoutInflater().inflate(R.layout.main_dlg_sign, null))
										.setPositiveButton("好的", null)
										.show();
								dlg.setCanceledOnTouchOutside(false);
								// The dialog's views exist only after show(), so these lookups
								// come after it; the link text gets a movement method so its links
								// respond to taps.
								TextView link = (TextView) dlg.findViewById(R.id.link);
								TextView textCoin = (TextView) dlg.findViewById(R.id.text_coin);
								link.setMovementMethod(LinkMovementMethod.getInstance());
								// signNum is read as a Number and cut to int, so any numeric JSON
								// type works; a missing key or null data would throw here.
								textCoin.setText(String.format("今天积分+%d", ((Number) response.getData().get("signNum")).intValue()));
							} else {
								// On a failed sign-in the server's message is shown as a toast.
								ToastUtils.show(response.getMessage());
							}
						}

						@Override
						public void onFailure(Call<ServerResponse<Map<String, Object>>> call, Throwable cause) {
							// Only defers to the base callback's failure handling.
							super.onFailure(call, cause);
						}
					});
				}
			}
		});
		ctlPublishInformation.setOnTextViewClick(new CoinTipTaskLayout.OnTextViewClickListener() {

			@Override
			public void onTextViewClick() {
				if (UserSession.checkLogin(CoinTipActivity.this)) {
					Intent intent = new Intent(CoinTipActivity.this, DiscoveryPublishActivity.class);
					startActivity(intent);
				}
			}
		});
	}


	/**
	 * Takes a raw Class and starts that activity only when checkLogin returns true.
	 */
	private void startActivityIfLoggedIn(Class clz) {
		if (UserSession.checkLogin(this)) {
			startActivity(new Intent(this, clz));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.coin_tip, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.menu_record:
				if (UserSession.checkLogin(this)) {
					startActivity(new Intent(this, CoinRecordActivity.class));
				}
				// The record item counts as handled even when login fails, so it never reaches
				// super.
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
