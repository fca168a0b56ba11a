/*
 * Shows the user's deposit record list for one month, chosen with a year spinner and a month
 * spinner. Both spinners write their value into year or month and call getDepositRecordList. That
 * method sends the first day of the chosen month as a yyyy-MM-dd string, keeps at most one request
 * in flight, and loads the depositRecordList array from the reply into the adapter. Leaving the
 * screen cancels the request in onStop, and coming back reloads the month in onRestart.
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
import com.welsavex.client.adapter.DepositRecordListAdapter;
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
 * 充值提现交易记录
 */
public class DepositRecordActivity extends BaseActivity {

    private RecyclerView viewDataList;
    private DepositRecordListAdapter depositRecordListAdapter;
    private Call<JSONObject> listDataCall;
    private AppCompatSpinner viewSpinnerYear, viewSpinnerMonth;
    private Calendar date = Calendar.getInstance();
    /**
     * Ten year labels built in initView, newest first; a selected position is parsed back to a
     * number.
     */
    private String[] dateYear = new String[10];
    /**
     * Month numbers aligned by position with the labels in dateMonthTitle, so position 0 is month
     * 1 and position 11 is month 12.
     */
    private int[] dateMonth = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private String[] dateMonthTitle = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Current selection, with month 1-based; getDepositRecordList builds its request date from
     * these two fields.
     */
    private int year;
    private int month;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_record_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        initView();
        year = date.get(Calendar.YEAR);
        // Calendar months run from 0, so one is added to get the 1-based month the spinner logic
        // uses.
        month = date.get(Calendar.MONTH) + 1;
        getDepositRecordList();
    }

    private void initView() {
        viewDataList = (RecyclerView) findViewById(R.id.deposit_record_list);
        viewDataList.setNestedScrollingEnabled(false);
        // Created without data; rows arrive through setDepositRecordList after the first
        // successful reply.
        depositRecordListAdapter = new DepositRecordListAdapter(this, null);
        viewDataList.setAdapter(depositRecordListAdapter);
        viewSpinnerYear = (AppCompatSpinner) findViewById(R.id.spinner_year);
        viewSpinnerMonth = (AppCompatSpinner) findViewById(R.id.spinner_month);
        int y = date.get(Calendar.YEAR);
        // If the current year is Y, the spinner lists Y, Y-1 and so on down to Y-9.
        for (int i = 0; i < 10; i++) {
            dateYear[i] = String.valueOf(y - i);
        }
        viewSpinnerYear.setAdapter(new ArrayAdapter<String>(this, R.layout.list_spinner_item, dateYear));
        viewSpinnerMonth.setAdapter(new ArrayAdapter<String>(this, R.layout.list_spinner_item, dateMonthTitle));

        viewSpinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                      @Override
                                                      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                          // The label is the year as a decimal string, so
                                                          // parsing it gives the year back.
                                                          year = Integer.parseInt(dateYear[position]);
                                                          getDepositRecordList();
                                                      }

                                                      @Override
                                                      public void onNothingSelected(AdapterView<?> parent) {
                                                      }
                                                  }

        );
        viewSpinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                       @Override
                                                       public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                           month = dateMonth[position];
                                                           getDepositRecordList();
                                                       }

                                                       @Override
                                                       public void onNothingSelected(AdapterView<?> parent) {
                                                       }
                                                   }

        );
        // Calendar.MONTH is already the 0-based spinner position of the current month, so no
        // offset is needed here.
        int m = date.get(Calendar.MONTH);
        viewSpinnerYear.setSelection(0);
        viewSpinnerMonth.setSelection(m);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the selected month when the activity returns after onStop cancelled its request.
        getDepositRecordList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listDataCall != null) {
            listDataCall.cancel();
        }
    }

    private void getDepositRecordList() {
        WalletApi walletApi = ApiUtils.getWalletApi();
        Map<String, Object> map = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Turns the 1-based month back into Calendar's 0-based field: a stored 12 becomes 11.
        cal.set(Calendar.MONTH, month - 1);
        // The day is fixed at 1 before getTime, so the formatted date always falls in the chosen
        // month.
        cal.set(Calendar.DATE, 1);
        map.put("date", DateUtil.format(cal.getTime(), "yyyy-MM-dd"));
        // Cancels the earlier request so an older reply cannot replace the rows for a newer year
        // or month.
        if (listDataCall != null) {
            listDataCall.cancel();
        }
        listDataCall = walletApi.getDepositRecordList(map);
        listDataCall.enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    // Replaces the rows and redraws the list. A failed reply only shows the server
                    // message and leaves the previous rows in place.
                    depositRecordListAdapter.setDepositRecordList(data.optJSONArray("depositRecordList"));
                    depositRecordListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }
}
