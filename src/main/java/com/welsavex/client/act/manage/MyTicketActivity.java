/*
 * Shows the details of one ticketed event: title, start and end time, address, whether a lottery
 * applies and whether the holder has checked in. The event comes from the "act_info" intent extra
 * when present. Otherwise it is fetched from ActApi by the "act_id" extra and rendered when the
 * reply arrives, with a toast when the reply reports failure. The pending request and the view
 * binding are both released in onDestroy.
 */
package com.welsavex.client.act.manage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.util.DateUtils;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;

import retrofit2.Call;

public class MyTicketActivity extends BaseActivity {
  private Unbinder unbinder;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tv_act_title)
  TextView tvActTitle;
  @BindView(R.id.tv_act_time)
  TextView tvActTime;
  @BindView(R.id.tv_act_address)
  TextView tvActAddress;
  @BindView(R.id.tv_is_lottery)
  TextView tvIsLottery;
  @BindView(R.id.iv_is_check_in)
  ImageView ivIsCheckIn;

  private ActInfo actInfo;
  private String actId;
  /**
   * Held so onDestroy can cancel a fetch that is still in flight.
   */
  private Call<ServerResponse<ActInfo>> actCall ;

  private ActApi actApi = ServiceFactory.create(ActApi.class);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_ticket);

    // Binding must come first, because toolbar stays null until ButterKnife fills it.
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(toolbar);

    actInfo = (ActInfo) getIntent().getSerializableExtra("act_info");
    actId = getIntent().getStringExtra("act_id");

    // Renders from the extra right away and asks the server only when no extra was passed.
    showActInfo();
    loadActInfoIfNeeded();
  }

  @SuppressLint("SetTextI18n")
  private void showActInfo() {
    // With no event data nothing is written, so the layout keeps its defaults.
    if (this.actInfo != null) {
      this.tvActTitle.setText(this.actInfo.getTitle());
      this.tvActTime.setText("活动时间 " + DateUtils.format(this.actInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss") + " ~ " + DateUtils.format(this.actInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
      this.tvActAddress.setText("活动地点 "+this.actInfo.getAddress());
      // The lottery label is only ever hidden here, never shown again, so the layout must start
      // with it visible.
      if (TextUtils.isEmpty(this.actInfo.getLotteryId())) {
        this.tvIsLottery.setVisibility(View.GONE);
      }
      // getIsCheckIn is a Boolean, so it is null-checked before unboxing; the mark appears only on
      // an explicit true.
      if (this.actInfo.getIsCheckIn()!= null && actInfo.getIsCheckIn()) {
        this.ivIsCheckIn.setVisibility(View.VISIBLE);
      }
    }
  }

  private void loadActInfoIfNeeded() {
    if (this.actInfo == null) {
      fetchActInfo();
    }
  }

  private void fetchActInfo() {
    // With a null or empty id no request is made and the screen stays blank.
    if (!TextUtils.isEmpty(actId)) {

      actCall = this.actApi.getActInfo(actId, true);
      actCall
          .enqueue(new ResponseCallback<ActInfo>() {
            @Override
            public void onResult(boolean success, ServerResponse<ActInfo> response) {
              if (success) {
                // If the reply carries no data, actInfo becomes null again and showActInfo leaves
                // the views unchanged.
                actInfo = response.getData();
                showActInfo();
              } else {
                ToastUtils.show(response.getMessage());
              }
            }
          });
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels any fetch still pending before the views below are unbound.
    if (actCall != null) {
      actCall.cancel();
    }
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }
}
