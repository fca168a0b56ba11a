/*
 * Runs a ticket purchase as a series of fragments swapped into one frame: ticket selection, buyer
 * details, payment method and success. The launching intent picks the start. A payOrder action
 * carries an existing orderId and opens the payment screen directly, while any other action parses
 * the activity JSON and opens selection. activityInfo, ticketIndex and orderId are state shared
 * with the fragments and with submitOrder, so ticketUserInfo must run before submitOrder. A later
 * payComplete intent delivered to the running activity switches to the success screen.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.fragment.BaseFragment;
import com.welsavex.client.fragment.TicketPayMethodFragment;
import com.welsavex.client.fragment.TicketSelectFragment;
import com.welsavex.client.fragment.TicketSuccessFragment;
import com.welsavex.client.fragment.TicketUserInfoFragment;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class BuyTicketActivity extends BaseActivity{

    /**
     * Activity description parsed from the activityInfoJson extra, and the source of the id and
     * activityCostList that submitOrder reads. It is only set on the selection path, so it stays
     * null for a payOrder launch or when the extra does not parse.
     */
    public JSONObject activityInfo;
    /**
     * Position in activityCostList of the chosen ticket, stored by ticketUserInfo.
     */
    private int ticketIndex;
    /**
     * Order to be paid, taken from the payOrder intent or from the server reply in submitOrder.
     */
    public String orderId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_ticket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // When the activity is recreated from saved state it closes itself instead of rebuilding
        // the purchase flow, so no fragment is added in that case.
        if(savedInstanceState!=null){
            finish();
        }
        else {
            Intent intent = getIntent();
            BaseFragment fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The action must equal the prefixed form returned by AndroidUtils.prefixPackageName;
            // any other action, including none, takes the selection path.
            if (AndroidUtils.prefixPackageName("payOrder").equals(intent.getAction())) {
                orderId = intent.getStringExtra("orderId");
                fragment = new TicketPayMethodFragment();
            } else {
                try {
                    activityInfo = new JSONObject(intent.getStringExtra("activityInfoJson"));
                } catch (JSONException e) {
                }
                fragment = new TicketSelectFragment();
            }
            fragmentManager.beginTransaction().replace(R.id.frame_layout, fragment).commit();
        }
    }
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        if(AndroidUtils.prefixPackageName("payComplete").equals(intent.getAction())) {
            payComplete();
        }
    }
    /**
     * Records the chosen ticket and shows the buyer details screen. That screen goes on the back
     * stack, so Back returns to ticket selection.
     */
    public void ticketUserInfo(int ticketIndex){
        this.ticketIndex = ticketIndex;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new TicketUserInfoFragment();
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.frame_layout,fragment).
                addToBackStack("ticketUserInfo").commit();
    }
    public void submitOrder(String userName, String phone){
        final ActivityApi activityApi = ApiUtils.getActivityApi();
        Map<String,Object> map = new HashMap<>();
        map.put("activityId",activityInfo.optString("id"));
        // The ticket id comes from the activityCostList entry at ticketIndex, so the index must
        // match the list the selection screen showed.
        map.put("ticketId",activityInfo.optJSONArray("activityCostList").optJSONObject(ticketIndex).optString("ticketId"));
        Map<String,Object> orderApply = new HashMap<>();
        orderApply.put("name",userName);
        orderApply.put("mobile",phone);
        map.put("orderApply",orderApply);
        // This progress dialog is cancelled in both onSuccess and onFailure.
        final AlertDialog dialog = new AlertDialog.Builder(this).setMessage("正在提交订单，请稍候").show();
        activityApi.submitOrder(map).enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if( success) {
                    orderId = data.optString("orderId");
                    boolean isPay = data.optBoolean("isPay");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Pops the buyer details entry so that the next screen replaces it and Back
                    // does not return to the form.
                    fragmentManager.popBackStack();
                    // When isPay is true the payment screen is skipped and the success screen is
                    // shown directly.
                    if(isPay){
                        payComplete();
                    }
                    else {
                        BaseFragment fragment = new TicketPayMethodFragment();
                        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.frame_layout,fragment).commit();
                    }
                }
                else {
                    ToastUtils.show(message);
                }
                dialog.cancel();
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                super.onFailure(call,t);
                dialog.cancel();
            }
        });
    }
    /**
     * Shows the success screen without a back stack entry; it is reached from submitOrder or from
     * a payComplete intent in onNewIntent.
     */
    public void payComplete(){
        TicketSuccessFragment fragment = new TicketSuccessFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.frame_layout,fragment).commit();
    }
}
