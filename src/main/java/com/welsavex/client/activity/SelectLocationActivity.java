/*
 * Lets the user pick a city, either from a server-provided list or from the device location, and
 * stores the choice through PrefUtils. bindData loads every city into the sticky-header list and,
 * in the same order, into the search adapter, so a search hit's index also indexes the list. When
 * no city is stored yet it starts a LocationClient, looks up the city for a network fix, and
 * otherwise falls back to a fixed city id and name. setCity stores and broadcasts only a changed
 * city, and tapping a row or suggestion also finishes with RESULT_OK. onStop halts locating and
 * cancels the lookup, and onRestart resumes locating only while no city is stored.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.promeg.pinyinhelper.Pinyin;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;
import com.turingtechnologies.materialscrollbar.INameableAdapter;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.decoration.DividerDecoration;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.BroadcastUtils;
import com.welsavex.util.PrefUtils;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class SelectLocationActivity extends BaseActivity
{
	private RecyclerView viewCityList;
	private DragScrollBar viewCityListScrollbar;
	private TextView viewCity;
	private AutoCompleteTextView viewSearch;

	private CityListAdapter cityListAdapter;
	private ArrayAdapter<String> searchAdapter;

	/**
	 * Created only in bindData when no city is stored, so it stays null otherwise and every
	 * lifecycle use checks for null.
	 */
	private LocationClient locationClient;
	/**
	 * Kept so onStop can cancel a pending coordinate lookup; its failure callback skips the
	 * fallback when canceled.
	 */
	private Call<JSONObject> findCityByCoordCall;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.city);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		initView();
		bindData();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (locationClient != null)
			locationClient.stop();
		if (findCityByCoordCall != null)
			findCityByCoordCall.cancel();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		// Locating starts again where it was stopped before a city was stored.
		if (locationClient != null && PrefUtils.getCityId() == null)
			locationClient.start();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.clear_search:
				viewSearch.getText().clear();
				break;
			case R.id.current_city:
				// While locating shows its placeholder and nothing is stored, tapping the
				// current-city view does nothing, so the screen cannot close without a city.
				if (PrefUtils.getCityId() != null)
					finish();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	private void initView()
	{
		viewCityList = (RecyclerView) findViewById(R.id.city_list);
		viewCityListScrollbar = (DragScrollBar) findViewById(R.id.city_list_scrollbar);
		viewCity = (TextView) findViewById(R.id.current_city);

		cityListAdapter = new CityListAdapter();
		// The decoration caches header views, so the observer invalidates them on every full data
		// change; bindData triggers this through notifyDataSetChanged after setData.
		final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(cityListAdapter);
		cityListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
		{
			@Override
			public void onChanged()
			{
				headersDecoration.invalidateHeaders();
			}
		});

		viewCityList.setAdapter(cityListAdapter);
		viewCityList.addItemDecoration(headersDecoration);
		viewCityList.addItemDecoration(new DividerDecoration(this));
		viewCityListScrollbar.addIndicator(new AlphabetIndicator(this), true);

		viewSearch = (AutoCompleteTextView) findViewById(R.id.search);
		// A threshold of 1 shows suggestions from the first typed character.
		viewSearch.setThreshold(1);
		searchAdapter = new SearchAdapter();
		viewSearch.setAdapter(searchAdapter);
		viewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The id comes from SearchAdapter.getItemId, which maps a dropdown row back to its
				// index in the full city list; for example, a single hit at dropdown position 0
				// whose city was added twelfth gets id 11, and getCity(11) returns that city.
				JSONObject city = cityListAdapter.getCity((int) id);
				setCity(city.optString("cityId"), city.optString("city"));
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void bindData()
	{
		ApiUtils.getAreaApi().queryAllCities().enqueue(new MyCallback()
		{
			@Override
			public void onSuccess(int code, String message, boolean success, JSONObject data)
			{
				if (success)
				{
					cityListAdapter.setData(data);
					cityListAdapter.notifyDataSetChanged();
					int count = cityListAdapter.getItemCount();
					// Turning off auto-notify stops each add from refreshing the dropdown; one
					// notifyDataSetChanged follows the loop.
					searchAdapter.setNotifyOnChange(false);
					for (int i = 0; i < count; i++)
					{
						String city = cityListAdapter.getCity(i).optString("city");
						searchAdapter.add(city);
					}
					searchAdapter.notifyDataSetChanged();
				}
				else
				{
					ToastUtils.show(message);
				}
			}
		});
		// Locating runs only when no city is stored; otherwise the stored name is shown directly.
		if (PrefUtils.getCityId() == null)
		{
			viewCity.setText("定位中...");
			LocationClientOption option = new LocationClientOption();
			option.setIgnoreKillProcess(false);
			locationClient = new LocationClient(getApplicationContext(), option);
			locationClient.registerLocationListener(new BDLocationListener()
			{
				@Override
				public void onReceiveLocation(BDLocation location)
				{
					// Stopping on the first callback means only one fix is handled per start.
					locationClient.stop();
					// 161: location obtained from the network
					if (location.getLocType() == 161)
					{
						double lon = location.getLongitude();
						double lat = location.getLatitude();
						findCityByCoordCall = ApiUtils.getAreaApi().findCityByCoord(lon, lat);
						findCityByCoordCall.enqueue(new MyCallback()
						{
							@Override
							public void onSuccess(int code, String message, boolean success, JSONObject data)
							{
								if (success)
								{
									setCity(data.optString("cityId"), data.optString("city"));
								}
								else
								{
									ToastUtils.show(message);
								}
							}

							@Override
							public void onFailure(Call<JSONObject> call, Throwable t)
							{
								super.onFailure(call, t);
								// A cancel from onStop also lands here, so the fallback city is
								// written only for real failures.
								if (!call.isCanceled())
									setCity("440300", "深圳市");
							}
						});
					}
					else
					{
						// Any location type other than the one checked above uses the same fixed
						// fallback city as a failed lookup.
						setCity("440300", "深圳市");
					}
				}
			});
			locationClient.start();
		}
		else
		{
			viewCity.setText(PrefUtils.getCityName());
		}
	}

	private void setCity(String cityId, String cityName)
	{
		// Empty id or name is ignored, so optString defaults of "" never overwrite a stored city.
		if (StringUtils.isEmpty(cityId) || StringUtils.isEmpty(cityName))
			return;
		String preCityId = PrefUtils.getCityId();
		// Re-selecting the stored city id skips storing, relabeling and broadcasting; only an
		// actual change notifies listeners.
		if (!cityId.equals(preCityId))
		{
			PrefUtils.setCity(cityId, cityName);
			viewCity.setText(cityName);
			BroadcastUtils.send(new Intent(BroadcastUtils.BROADCAST_LOCATION_FINISH)
					.addFlags(Intent.FLAG_DEBUG_LOG_RESOLUTION));
		}
	}

	/**
	 * Also serves as the nameable adapter for the drag scrollbar's alphabet indicator, which reads
	 * getCharacterForElement.
	 */
	private class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<CityListAdapter.ViewHolder>, INameableAdapter
	{
		/**
		 * Flat list of every city across all server groups; positions here are the indices the
		 * search adapter refers to.
		 */
		private List<JSONObject> cityList = new ArrayList<>();

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new ViewHolder(getLayoutInflater().inflate(R.layout.city_list_item, parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position)
		{
			JSONObject city = getCity(position);
			holder.viewCity.setText(city.optString("city"));
		}

		@Override
		public long getHeaderId(int position)
		{
			// The header id is the initial character itself, so consecutive rows sharing an
			// initial fall under one sticky header; setData keeps the server's group order, which
			// keeps each group contiguous.
			return getCharacterForElement(position);
		}

		@Override
		public ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
		{
			return new ViewHolder(getLayoutInflater().inflate(R.layout.city_list_group, parent, false), true);
		}

		@Override
		public void onBindHeaderViewHolder(ViewHolder holder, int position)
		{
			holder.viewGroup.setText(getCharacterForElement(position).toString());
		}

		@Override
		public int getItemCount()
		{
			return cityList.size();
		}

		public JSONObject getCity(int position)
		{
			return cityList.get(position);
		}

		public void setData(JSONObject data)
		{
			cityList.clear();
			// Expects data.cityList to be an array of groups, each holding a citiesList array;
			// contents are replaced, not appended.
			JSONArray groupList = data.optJSONArray("cityList");
			for (int i = 0; i < groupList.length(); i++)
			{
				JSONArray cities = groupList.optJSONObject(i).optJSONArray("citiesList");
				for (int j = 0; j < cities.length(); j++)
				{
					cityList.add(cities.optJSONObject(j));
				}
			}
		}

		@Override
		public Character getCharacterForElement(int element)
		{
			// Each city needs a non-empty "initial"; it is upper-cased so "a" and "A" share one
			// header and indicator letter.
			return getCity(element).optString("initial").toUpperCase().charAt(0);
		}

		public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
		{
			private TextView viewGroup;
			private TextView viewCity;

			public ViewHolder(View itemView)
			{
				this(itemView, false);
			}

			/**
			 * Headers and rows share this holder type; isGroup decides which view field is set,
			 * and only city rows get a click listener.
			 */
			public ViewHolder(View itemView, boolean isGroup)
			{
				super(itemView);
				if (isGroup)
				{
					viewGroup = (TextView) itemView;
				}
				else
				{
					viewCity = (TextView) itemView;
					viewCity.setOnClickListener(this);
				}
			}

			@Override
			public void onClick(View v)
			{
				JSONObject city = getCity(getAdapterPosition());
				setCity(city.optString("cityId"), city.optString("city"));
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	private class SearchAdapter extends ArrayAdapter<String>
	{
		private SearchFilter filter;
		/**
		 * Null result lists mean no filter is active, so the count, item and id methods fall back
		 * to the unfiltered list.
		 */
		private List<Integer> resultIndexList;
		private List<String> resultList;

		/**
		 * Kept parallel to the base list: add appends one entry to each, so index i describes the
		 * i-th city.
		 */
		private List<String> shouzimuList = new ArrayList<>();
		private List<String> quanpinList = new ArrayList<>();

		public SearchAdapter()
		{
			super(SelectLocationActivity.this, android.R.layout.simple_dropdown_item_1line);
		}

		@Override
		public SearchFilter getFilter()
		{
			if (filter == null)
				filter = new SearchFilter();
			return filter;
		}

		@Override
		public synchronized void add(String object)
		{
			super.add(object);
			StringBuilder shouzimu = new StringBuilder(object.length());
			StringBuilder quanpin = new StringBuilder();
			char[] cs = object.toCharArray();
			for (char c : cs)
			{
				String pinyin = Pinyin.toPinyin(c);
				// Each character contributes the first letter of its Pinyin.toPinyin string here
				// and the whole string to the other list; for two characters yielding "AB" and
				// "CD" this gives "AC" and "ABCD".
				shouzimu.append(pinyin.charAt(0));
				quanpin.append(pinyin);
			}
			shouzimuList.add(shouzimu.toString());
			quanpinList.add(quanpin.toString());
		}

		@Override
		public int getCount()
		{
			return resultList == null ? super.getCount() : resultList.size();
		}

		@Override
		public String getItem(int position)
		{
			return resultList == null ? super.getItem(position) : resultList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Returns the original list index rather than the dropdown position, which the item
			// click listener relies on.
			return resultIndexList == null ? super.getItemId(position) : resultIndexList.get(position);
		}

		private class SearchFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				List<String> list = new ArrayList<>();
				List<Integer> indexList = new ArrayList<>();
				FilterResults result = null;
				// An empty or null constraint returns null results, which publishResults treats as
				// clearing the filter.
				if (constraint != null && constraint.length() != 0)
				{
					String constraintString = constraint.toString().toUpperCase();
					// Runs off the UI thread; locking the adapter, whose add is synchronized,
					// keeps the three parallel lists the same length during the scan.
					synchronized (SearchAdapter.this)
					{
						// The super calls read the unfiltered list, because the overridden
						// getCount and getItem return the current filter results.
						int count = SearchAdapter.super.getCount();
						for (int i = 0; i < count; i++)
						{
							String city = SearchAdapter.super.getItem(i);
							// Matching is by prefix on the name, the first-letter string or the
							// full string; typing "ac" becomes "AC" and matches the "AC"/"ABCD"
							// example above.
							if (city.startsWith(constraintString)
									|| shouzimuList.get(i).startsWith(constraintString)
									|| quanpinList.get(i).startsWith(constraintString))
							{
								list.add(city);
								indexList.add(i);
							}
						}
					}
					result = new FilterResults();
					// Names and their original indices are passed together and unpacked in the
					// same order in publishResults.
					result.values = new Object[]{list, indexList};
					result.count = list.size();
				}
				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				synchronized (SearchAdapter.this)
				{
					if (results == null)
					{
						resultList = null;
						resultIndexList = null;
						notifyDataSetChanged();
					}
					else
					{
						Object[] values = (Object[]) results.values;
						resultList = (List<String>) values[0];
						resultIndexList = (List<Integer>) values[1];
						if (resultList.isEmpty())
						{
							// An empty match list invalidates the data so the dropdown is
							// dismissed rather than shown empty.
							notifyDataSetInvalidated();
						}
						else
						{
							notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
}
