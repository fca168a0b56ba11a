/*
 * Shows the user's coin balance and a paged list of coin records filtered by a year and a month
 * picked from two spinners. initViews fills the spinners, reuses or adds the nested
 * CoinRecordFragment, and styles the balance text. onItemSelected then tells the fragment to
 * reload when the user changes either spinner. The fragment reads the two spinners straight from
 * its host activity to build the date sent with each page request, so it must be attached to a
 * CoinRecordActivity.
 */
package com.welsavex.client.mall.coin;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.util.UserSession;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CoinRecordApi;
import com.welsavex.server.domain.SchoolCoinRecord;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import retrofit2.Call;

import java.util.Calendar;

public class CoinRecordActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.text_coin)
	TextView textCoin;
	@BindView(R.id.spinner_year)
	Spinner spinnerYear;
	@BindView(R.id.spinner_month)
	Spinner spinnerMonth;
	@BindView(R.id.layout_root)
	FitSystemNoInsetLayout layoutRoot;

	private CoinRecordFragment recordFragment;
	/**
	 * Spinners report a selection once after setup, and these flags let that first callback for
	 * each spinner pass without a refresh, so only later changes reload the list.
	 */
	private boolean yearSelectionPending = true;
	private boolean monthSelectionPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coin_record);
		ButterKnife.bind(this);

		initViews();
	}

	private void initViews() {
		setSupportActionBar(toolbar);

		layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

		spinnerMonth.setAdapter(createMonthAdapter());
		// Calendar.MONTH is zero-based and matches the adapter index, so month index 0 selects
		// "01"; the year spinner stays at index 0, the current year.
		spinnerMonth.setSelection(Calendar.getInstance().get(Calendar.MONTH));
		spinnerMonth.setOnItemSelectedListener(this);

		spinnerYear.setAdapter(createYearAdapter());
		spinnerYear.setOnItemSelectedListener(this);

		// After recreation the fragment manager already holds the fragment, so it is reused
		// instead of a second one being added.
		recordFragment = (CoinRecordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		if (recordFragment == null) {
			recordFragment = new CoinRecordFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, recordFragment).commit();
		}

		// Both spans cover the whole balance string, and the result is appended after any text the
		// view already has from the layout.
		SpannableString text = new SpannableString(String.valueOf(UserSession.getCustomer().getCoinAccount().getBalance()));
		text.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance_App_Large),
				0, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color_primary)),
				0, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textCoin.append(text);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// One listener serves both spinners, and they are told apart by view id.
		if (parent.getId() == R.id.spinner_year) {
			if (!yearSelectionPending) {
				recordFragment.onRefresh();
			}
			yearSelectionPending = false;
		} else if (parent.getId() == R.id.spinner_month) {
			if (!monthSelectionPending) {
				recordFragment.onRefresh();
			}
			monthSelectionPending = false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private SpinnerAdapter createMonthAdapter() {
		String[] month = new String[12];
		for (int i = 0; i < month.length; i++) {
			// %02d pads to two digits, giving "01" through "12" so the month fits straight into
			// the request date.
			month[i] = String.format("%02d", i+1);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, month);
		adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		return adapter;
	}

	private SpinnerAdapter createYearAdapter() {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		String[] year = new String[6];
		for (int i = 0; i < year.length; i++) {
			// Index 0 is the current year and each later index is one year earlier, six years in
			// all.
			year[i] = String.valueOf(currentYear - i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, year);
		adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 *
	 * 积分记录
	 *
	 */
	public static class CoinRecordFragment extends BaseListFragment<SchoolCoinRecord, BaseViewHolder> {

		/**
		 * Set in onAttach and cleared in onDetach; the cast fails if the fragment is attached to
		 * any other activity.
		 */
		private CoinRecordActivity activity;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
			setEmptyText("没有积分获得记录");
			setAdapter(new CoinSummaryFragment());
		}

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			activity = ((CoinRecordActivity) context);
		}

		@Override
		public void onDetach() {
			activity = null;
			super.onDetach();
		}

		@Override
		protected Call createRequest(int page, int pageSize) {
			// Builds the first day of the selected month, for example month index 2 gives the year
			// text followed by "-03-01"; it reads the host's spinners, so it needs the fragment
			// attached.
			String date = (String) activity.spinnerYear.getSelectedItem() + "-" +
					(String) activity.spinnerMonth.getSelectedItem() + "-01";
			return ServiceFactory.create(CoinRecordApi.class).getRecords(date, page, pageSize);
		}
	}
}
