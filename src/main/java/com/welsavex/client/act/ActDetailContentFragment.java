/*
 * Renders an activity's body as a vertical stack with one view per content string. Strings that
 * OssUtils recognises as OSS images become full-width images loaded with Glide, and every other
 * string becomes text. The fragment takes its first ActInfo from its arguments, then rebuilds the
 * stack whenever an ActInfoUpdateEvent arrives while its view exists.
 */
package com.welsavex.client.act;

import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.event.ActInfoUpdateEvent;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.util.OssUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActDetailContentFragment extends BaseFragment {

    @BindView(R.id.layout_content)
    LinearLayout layoutContent;

    private ActInfo actInfo;

    /**
     * Passed through arguments, which survive fragment recreation, rather than through a field.
     */
    public static ActDetailContentFragment newInstance(ActInfo actInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ActDetailActivity.EXTRA_ACT_INFO, actInfo);
        ActDetailContentFragment fragment = new ActDetailContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actInfo = (ActInfo) getArguments().getSerializable(ActDetailActivity.EXTRA_ACT_INFO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_detail_content, container, false);
        ButterKnife.bind(this, view);
        // A transparent divider with a fixed height serves purely as spacing between blocks.
        ShapeDrawable divider = new ShapeDrawable();
        divider.setIntrinsicHeight(getResources().getDimensionPixelSize(R.dimen.spacing_small));
        divider.setAlpha(0);
        layoutContent.setDividerDrawable(divider);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActInfo(actInfo);

        // Registered only after the first render, and unregistered in onDestroyView, because the
        // handler rebuilds views that exist only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onActInfoUpdateEvent(ActInfoUpdateEvent event) {
        actInfo = event.getActInfo();
        setActInfo(actInfo);
    }

    private void setActInfo(ActInfo actInfo) {
        // A null content list keeps whatever is already shown instead of clearing it.
        if (actInfo == null || actInfo.getContent() == null)
            return;
        List<String> contentList = actInfo.getContent();
        // Every update rebuilds the whole stack; without this, each event would append another
        // copy.
        layoutContent.removeAllViews();
        for (String content : contentList) {
            if (OssUtils.isOssImage(content)) {
                ImageView imageView = new ImageView(getContext());
                // With adjustViewBounds and wrap-content height, each image keeps its aspect ratio
                // at full width.
                imageView.setAdjustViewBounds(true);
                layoutContent.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Glide.with(this)
                        .load(new OssImage(content, true, true))
                        .placeholder(R.drawable.placeholder)
                        .into(imageView);
            } else {
                TextView textView = new TextView(getContext());
                textView.setText(content);
                layoutContent.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
