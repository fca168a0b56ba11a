/*
 * Shows the user's school coin balance and the coin records for a chosen year and month. The
 * balance is read from the cached user. The year spinner offers the current year and the nine
 * before it, and the month spinner offers all twelve months. Each spinner selection and each
 * onRestart calls getSchoolCoinList. That method cancels any call still in flight, sends the first
 * day of the selected month, and puts the returned "list" array into the adapter. onStop cancels
 * the pending call.
 */
package com.welsavex.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.User;
import com.welsavex.client.adapter.SchoolCoinDetailListAdapter;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.WalletApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.DateUtil;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 校币详细列表
 */
public class SchoolCoinActivity extends BaseActivity {

	/**
	 * The latest list request, kept so that a newer request or onStop can cancel it before it
	 * updates the adapter.
	 */
	private Call<JSONObject> listDataCall;
	private RecyclerView viewDataList;
	private SchoolCoinDetailListAdapter schoolCoinListAdapter;

	private TextView schoolCoin;//账户余额
	private AppCompatSpinner viewSpinnerYear;//年份选择
	private AppCompatSpinner viewSpinnerMonth;//月份选择

	private Calendar date = Calendar.getInstance();

	/**
	 * Filled in initView counting down from the current year Y: index 0 is Y and index 9 is Y-9.
	 */
	private String[] dateYear = new String[10];
	private int[] dateMonth = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
	private String[] dateMonthTitle = new String[]{"1月", "2月", "3月", "4月", "5月", "6月",
			"7月", "8月", "9月", "10月", "11月", "12月"};

	/**
	 * Both are set from today in onCreate, then changed by the spinner listeners. month is kept
	 * 1-based.
	 */
	private int year;//选择过后的年
	private int month;//选择过后的月

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_coin_detail_list);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(getIntent().getStringExtra("title"));

		schoolCoin = (TextView) findViewById(R.id.xiaobi_nbr);
		// The balance below is read from the cached user right after this call. Nothing here
		// updates the view if the refresh completes later.
		UserUtils.updateUserInfoFromNetwork(null);
		User userInfo = UserUtils.getUserInfo();
		// A zero balance is shown as "00"; any other value is shown as its plain number.
		schoolCoin.setText(userInfo.getSchoolCoinNum() == 0 ? "00" : String.valueOf(userInfo.getSchoolCoinNum()));

		this.initView();
		this.year = this.date.get(Calendar.YEAR);
		// month is kept 1-based, like dateMonth
		this.month = this.date.get(Calendar.MONTH) + 1;
		getSchoolCoinList();
	}

	private void initView() {
		viewDataList = (RecyclerView) findViewById(R.id.school_coin_list);
		viewDataList.setNestedScrollingEnabled(false);
		schoolCoinListAdapter = new SchoolCoinDetailListAdapter(this, null);
		viewDataList.setAdapter(schoolCoinListAdapter);

		viewSpinnerYear = (AppCompatSpinner) this.findViewById(R.id.spinner_year);
		viewSpinnerMonth = (AppCompatSpinner) this.findViewById(R.id.spinner_month);

		int year = this.date.get(Calendar.YEAR);

		for (int i = 0; i < this.dateYear.length; i++) {
			this.dateYear[i] = String.valueOf(year - i);
		}

		viewSpinnerYear.setAdapter(new ArrayAdapter<String>(SchoolCoinActivity.this, R.layout.list_spinner_item, this.dateYear));
		viewSpinnerMonth.setAdapter(new ArrayAdapter<String>(SchoolCoinActivity.this, R.layout.list_spinner_item, this.dateMonthTitle));
		viewSpinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SchoolCoinActivity.this.year = Integer.parseInt(SchoolCoinActivity.this.dateYear[position]);
				getSchoolCoinList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		viewSpinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SchoolCoinActivity.this.month = dateMonth[position];
				getSchoolCoinList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Calendar.MONTH is 0-based, which matches spinner positions: index 0 is "1月".
		int month = this.date.get(Calendar.MONTH);
		viewSpinnerYear.setSelection(0);
		viewSpinnerMonth.setSelection(month);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on return, because onStop cancelled any call that had not finished.
		getSchoolCoinList();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (listDataCall != null) {
			listDataCall.cancel();
		}
	}

	private void getSchoolCoinList() {
		WalletApi walletApi = ApiUtils.getWalletApi();
		Map<String, Object> request = new HashMap<>();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, this.year);
		// Turns the 1-based month back into Calendar's 0-based field. For example, month 3 becomes
		// 2, and with day 1 the value sent is the third month's first day in yyyy-MM-dd.
		cal.set(Calendar.MONTH, this.month-1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		request.put("years", DateUtil.format(cal.getTime(), "yyyy-MM-dd"));
		// Cancels the previous call so a slower earlier response cannot overwrite the list for the
		// newly chosen month.
		if (listDataCall != null) {
			listDataCall.cancel();
		}
		listDataCall = walletApi.getSchoolCoinList(request);
		listDataCall.enqueue(new MyCallback() {
			@Override
			public void onSuccess(int statusCode, String msg, boolean isSuccess, JSONObject data) {
				if (isSuccess) {
					// optJSONArray returns null when "list" is missing. The adapter is then told
					// its whole data set changed.
					schoolCoinListAdapter.setSchoolCoinList(data.optJSONArray("list"));
					schoolCoinListAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(msg);
				}
			}
		});
	}
}
