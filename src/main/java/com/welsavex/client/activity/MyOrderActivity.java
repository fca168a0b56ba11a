/*
 * Shows the signed-in customer's orders in three swipeable tabs whose captions read all orders,
 * registered, and ended or cancelled. The tab strip is wired to a pager whose adapter builds each
 * page on demand as a plain ListView. Each page asks the order API for its status filter and fills
 * its list once the reply arrives. fillData turns the reply JSON into Order beans, formatting the
 * two activity timestamps with the adapter's shared date pattern.
 */
package com.welsavex.client.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.Order;
import com.welsavex.client.adapter.MyOrderAdapter;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {

    /**
     * Tab captions in order; their count sets the number of pages, and each index is the position
     * passed to getStatus.
     */
    private String[] pageTitles = {"全部订单", "已报名", "已结束/取消"};
    TabLayout viewTab;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_myorder);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initView();
    }

    private void initView() {
        viewTab = (TabLayout) findViewById(R.id.layout_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter());
        viewTab.setupWithViewPager(viewPager);
        // Replaces the tab listener that setupWithViewPager installed, so a tapped tab switches
        // page at once with no scroll animation; swiping still moves the selected tab.
        viewTab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(),false);
            }
        });
    }

    /**
     * The ViewPager creates and tears down pages itself, and each instantiated page is a fresh
     * ListView that requests its orders from the server again.
     */
    private class PagerAdapter extends android.support.v4.view.PagerAdapter {

        /**
         * Minute-precision pattern for the start and end times; formatting a long treats it as
         * epoch milliseconds in the device time zone.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ListView itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes the pager destroy and re-create pages on
            // notifyDataSetChanged, which re-runs each page's request.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ListView listView = new ListView(MyOrderActivity.this);
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(30);
            Map<String,String> request = new HashMap<>();
            String status = getStatus(position);
            // Position 0 yields null, so the request carries no status key and asks for orders of
            // every status.
            if (status!=null) {
                request.put("status",status);
            }
            ApiUtils.getOrderApi().findByCustomerIdAndStatus(request)
                .enqueue(new MyCallback() {
                    @Override
                    public void onSuccess(int code, String message, boolean success, JSONObject data) {
                        if (success){
                            JSONArray array = data.optJSONArray("orderList");
                            List<Order> orderList = fillData(array);
                            // The adapter is attached only when the reply arrives, so the page
                            // shows an empty list until then; listView is final so this callback
                            // can capture it.
                            listView.setAdapter(new MyOrderAdapter(MyOrderActivity.this,  R.layout.order_list_item, orderList));
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                });
            // The page is added and returned before the request completes, because the pager needs
            // it synchronously.
            container.addView(listView);
            return listView;
        }

        /**
         * Maps a page position to a status filter: 1 gives YBM, 2 gives YJS, and 0 or any other
         * position gives null.
         */
        private String getStatus(int position) {
            String s = null;
            switch (position){
                case 0: s = null;break;
                case 1: s = "YBM";break;
                case 2: s = "YJS";break;
            }
            return s;
        }

        /**
         * Builds one Order per array element, keeping array order. Fields read with optString or
         * optLong fall back to an empty string or 0 when the key is absent. Ticket details come
         * from the nested orderTicket object, and the nickname comes from orderApply.
         */
        private List<Order> fillData(JSONArray array) {
            List<Order> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                Order order = new Order();
                String orderNo = obj.optString("orderId");
                order.setOrderId(orderNo);
                String title = obj.optString("activityTitle");
                order.setActivityTitle(title);
                String activityId = obj.optString("activityId");
                order.setActivityId(activityId);
                long orderMoney = obj.optLong("orderMoney");
                order.setTicketPrice(orderMoney);
                long activityStartTime = obj.optLong("activityStartTime");
                // Example: an absent activityStartTime reads as 0 and formats as 1970-01-01 00:00
                // on a UTC device.
                order.setActivityStartDate(sdf.format(activityStartTime));
                long activityEndTime = obj.optLong("activityEndTime");
                order.setActivityEndDate(sdf.format(activityEndTime));
                String createActivityUserName = obj.optString("createActivityUserName");
                order.setCreateActivityNickName(createActivityUserName);
                String createActivityUserId = obj.optString("createActivityUserId");
                order.setCreateActivityUserId(createActivityUserId);
                String province = obj.optString("province");
                order.setProvince(province);
                String city = obj.optString("cty");
                order.setCity(city);
                String address = obj.optString("address");
                order.setAddress(address);
                JSONObject tickObj = obj.optJSONObject("orderTicket");
                String activityTicketNo = tickObj.optString("activityTicketNo");
                order.setActivityTicketNo(activityTicketNo);
                order.setSerialNumber(tickObj.optString("serialNumber"));
                String ticketName = tickObj.optString("ticketName");
                order.setTicketName(ticketName);
                String ticketUrl = tickObj.optString("ticketUrl");
                order.setTicketUrl(ticketUrl);
                long ticketPrice = tickObj.optLong("ticketPrice");
                order.setTicketPrice(ticketPrice);
                String name = obj.optString("name");
                order.setName(name);
                String phone = obj.optString("phone");
                order.setPhone(phone);
                String status = obj.optString("status");
                order.setStatus(status);
                order.setNickName(obj.optJSONObject("orderApply").optString("name"));
                list.add(order);
            }
            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, which is also the page key.
            container.removeView((View) object);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
