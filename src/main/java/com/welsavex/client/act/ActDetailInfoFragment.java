/*
 * Shows the details of one activity record and a row of buyer avatars. The ActInfo passed to
 * newInstance is read back in onCreate. onCreateView binds the views and sizes the avatar gaps.
 * onActivityCreated fills the text fields, requests the buyer list and registers for
 * ActInfoUpdateEvent so later updates refill the same fields. onDestroyView unregisters, and
 * tapping the count row opens the buyer list for the current activity id.
 */
package com.welsavex.client.act;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.event.ActInfoUpdateEvent;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityCost;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Page;
import com.welsavex.util.LogUtils;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ObjectUtils;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActDetailInfoFragment extends BaseFragment {

    @BindView(R.id.layout_avatar)
    LinearLayout layoutAvatar;

    @BindView(R.id.text_person_number)
    TextView textPersonNumber;

    @BindView(R.id.text_time)
    TextView textTime;

    @BindView(R.id.text_school)
    TextView textSchool;

    @BindView(R.id.text_address)
    TextView textAddress;

    /**
     * Pixel size used as both width and height of each avatar ImageView, and in the gap
     * calculation in calculateAvatarSpacing.
     */
    @BindDimen(R.dimen.avatar_size)
    int avatarSize;

    /**
     * Set from the arguments in onCreate and replaced on each ActInfoUpdateEvent; showPerson reads
     * its id at click time.
     */
    private ActInfo actInfo;

    private ActApi actApi = ApiUtils.get(ActApi.class);

    /**
     * onCreate reads the same "actInfo" key back, so the fragment needs arguments set this way
     * before it is created.
     */
    public static ActDetailInfoFragment newInstance(ActInfo actInfo) {
        Bundle args = new Bundle();
        args.putSerializable("actInfo", actInfo);
        ActDetailInfoFragment fragment = new ActDetailInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actInfo = (ActInfo) getArguments().getSerializable("actInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_detail_info, container, false);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because it reads layoutAvatar and avatarSize.
        calculateAvatarSpacing();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the text fields from the stored record at once, before the buyer request returns.
        setActInfo(actInfo);
        actApi.buyers(actInfo.getId(), 0, 7).enqueue(new MyCallback<Page<Customer>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<Page<Customer>> response) {
                if (success) {
                    // The response can arrive after the view is destroyed; without a view the
                    // avatars are skipped instead of touching released views.
                    if (getView() != null) {
                        setBuyers(response.getData().getDataList());
                    }
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
        // Registration is paired with the unregister in onDestroyView, so events only refresh
        // fields while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onActInfoUpdateEvent(ActInfoUpdateEvent event) {
        // Keeps the stored record in step with the event, so showPerson opens the buyer list for
        // the updated id.
        actInfo = event.getActInfo();
        setActInfo(actInfo);
    }

    /**
     * Treats the layout's weightSum as the number of avatar slots n and splits the leftover screen
     * width into n + 1 equal gaps. For example, 1080 px wide, n = 6 and 120 px avatars give (1080
     * - 720) / 7 ≈ 51.4, cut to 51 px. The gap becomes a transparent ShapeDrawable set as the
     * layout's divider.
     */
    private void calculateAvatarSpacing() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float avatarSpacing = (dm.widthPixels - layoutAvatar.getWeightSum() * avatarSize)
                / (layoutAvatar.getWeightSum() + 1);
        ShapeDrawable sd = new ShapeDrawable();
        sd.setIntrinsicHeight((int)avatarSpacing);
        sd.setIntrinsicWidth((int)avatarSpacing);
        // Alpha 0 makes the divider draw nothing, so it only reserves space between avatars.
        sd.setAlpha(0);
        layoutAvatar.setDividerDrawable(sd);
        LogUtils.d(this, "avatarSpacing: " + avatarSpacing);
    }

    private void setActInfo(ActInfo actInfo) {
        if (actInfo != null) {
            // An empty university name shows the fixed fallback label instead.
            textSchool.setText(StringUtils.isEmpty(actInfo.getUniversityName()) ? "所有大学" : actInfo.getUniversityName());
            if (actInfo.getStartTime() != null) {
                textTime.setText(getResources().getString(R.string.format_date_time, actInfo.getStartTime()) + " — "
                        + getResources().getString(R.string.format_date_time, actInfo.getEndTime()));
            }
            if (actInfo.getAddress() != null) {
                textAddress.setText(actInfo.getAddress());
            }
            // Only the first cost entry is shown: its sales volume is wrapped in a red font tag,
            // followed by its quantity.
            if (actInfo.getActivityCostList() != null && !actInfo.getActivityCostList().isEmpty()) {
                ActivityCost cost = actInfo.getActivityCostList().get(0);
                textPersonNumber.setText(Html.fromHtml("已报名<font color='#FF3A3B'>"
                        + ObjectUtils.toString(cost.getSalesVolume(), 0) + "</font>人/限"
                        + ObjectUtils.toString(cost.getQuantity(), 0) + "人报名"));
            }
        }
    }

    /**
     * A null list leaves the current avatars in place. Otherwise the old avatars are cleared and
     * at most weightSum new ones are added; with a weightSum of 6 and 7 customers, 6 are shown.
     * The row is hidden when no avatar was added.
     */
    private void setBuyers(List<Customer> customerList) {
        if (customerList != null) {
            layoutAvatar.removeAllViews();
            for (int i = 0; i < layoutAvatar.getWeightSum() && i < customerList.size(); i++) {
                Customer customer = customerList.get(i);
                ImageView imageView = new ImageView(getContext());
                layoutAvatar.addView(imageView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
                Glide.with(this)
                        .load(new OssImage(customer.getHeadImgAbs(), true, true))
                        .placeholder(R.drawable.default_avatar)
                        .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                        .into(imageView);
            }
            layoutAvatar.setVisibility(layoutAvatar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.layout_number)
    public void showPerson() {
        // Uses the id of the current record, which may have come from an update event.
        Intent intent = new Intent(getContext(), ActBuyerActivity.class);
        intent.putExtra("actId", actInfo.getId());
        startActivity(intent);
    }

}
