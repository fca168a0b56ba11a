/*
 * Shows the user's transaction records for one month, chosen with a year spinner and a month
 * spinner. Each spinner change stores its value and calls getDealRecordList. That method turns the
 * first day of the chosen month into a date string, cancels any request still in flight, and fills
 * the adapter from the dealRecordList array in the reply. The request is cancelled in onStop and
 * sent again in onRestart, so the list refreshes whenever the screen comes back to the front.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.adapter.DealRecordDetailListAdapter;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.WalletApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.DateUtil;
import com.welsavex.util.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 交易记录
 */
public class DealRecordActivity extends BaseActivity {

    private RecyclerView viewDataList;
    private DealRecordDetailListAdapter dealRecordDetailListAdapter;
    private Call<JSONObject> listDataCall;
    private AppCompatSpinner viewSpinnerYear, viewSpinnerMonth;
    private Calendar date = Calendar.getInstance();
    /**
     * Year choices, filled in initView with the current year first and the nine years before it.
     */
    private String[] dateYear = new String[10];
    /**
     * Month numbers 1 to 12 at the same positions as the labels in dateMonthTitle, so a spinner
     * position maps straight to a month.
     */
    private int[] dateMonth = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private String[] dateMonthTitle = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Selected year and 1-based month; getDealRecordList reads both.
     */
    private int year;
    private int month;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_record_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        initView();
        year = date.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1: index 0 becomes month 1.
        month = date.get(Calendar.MONTH) + 1;
        getDealRecordList();
    }

    private void initView() {
        viewDataList = (RecyclerView) findViewById(R.id.deal_record_list);
        viewDataList.setNestedScrollingEnabled(false);
        // The adapter starts with no data; setDealRecordList supplies rows when a reply arrives.
        dealRecordDetailListAdapter = new DealRecordDetailListAdapter(this, null);
        viewDataList.setAdapter(dealRecordDetailListAdapter);
        viewSpinnerYear = (AppCompatSpinner) findViewById(R.id.spinner_year);
        viewSpinnerMonth = (AppCompatSpinner) findViewById(R.id.spinner_month);
        int y = date.get(Calendar.YEAR);
        // With current year Y, positions 0 to 9 hold Y, Y-1, down to Y-9, so position 0 is the
        // current year.
        for (int i = 0; i < 10; i++) {
            dateYear[i] = String.valueOf(y - i);
        }
        viewSpinnerYear.setAdapter(new ArrayAdapter<String>(this, R.layout.list_spinner_item, dateYear));
        viewSpinnerMonth.setAdapter(new ArrayAdapter<String>(this, R.layout.list_spinner_item, dateMonthTitle));

        viewSpinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                year = Integer.parseInt(dateYear[position]);
                getDealRecordList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        viewSpinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                month = dateMonth[position];
                getDealRecordList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The 0-based current month equals its position in the month spinner, so both spinners
        // start on the current year and month.
        int m = date.get(Calendar.MONTH);
        viewSpinnerYear.setSelection(0);
        viewSpinnerMonth.setSelection(m);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listDataCall != null) {
            listDataCall.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getDealRecordList();
    }

    private void getDealRecordList() {
        WalletApi walletApi = ApiUtils.getWalletApi();
        Map<String, Object> map = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Converts back to the 0-based Calendar month: month 3 sets MONTH to 2.
        cal.set(Calendar.MONTH, month - 1);
        // The request always names the first day of the chosen month. Calendar recomputes fields
        // only at getTime, so setting day 1 first keeps the date inside that month.
        cal.set(Calendar.DATE, 1);
        map.put("date", DateUtil.format(cal.getTime(), "yyyy-MM-dd"));
        // Cancelling the previous call means only the reply for the newest selection should reach
        // the adapter.
        if (listDataCall != null) {
            listDataCall.cancel();
        }
        listDataCall = walletApi.getDealRecordList(map);
        listDataCall.enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    // Replaces the rows and redraws the list. When success is false the server
                    // message is shown and the old rows stay.
                    dealRecordDetailListAdapter.setDealRecordList(data.optJSONArray("dealRecordList"));
                    dealRecordDetailListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }
}
