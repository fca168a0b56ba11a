/*
 * The home page of the find section: an advert banner and three buttons that open list screens.
 * The banner's image loader casts each item to Advert, so the list given to setImages must hold
 * Advert objects. The advert list is requested once, when the activity is created, and on success
 * it both fills and starts the banner. Auto-play follows the fragment's resume and pause. The text
 * of each button is restyled so that everything after its line break uses a smaller text
 * appearance.
 */
package com.welsavex.client.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.common.advert.OnAdvertClickListener;
import com.welsavex.client.find.discovery.DiscoveryListActivity;
import com.welsavex.client.find.parttime.PartTimeListActivity;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.AdvertApi;
import com.welsavex.server.domain.Advert;
import com.welsavex.server.domain.ReleaseType;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class FindHomeFragment extends BaseFragment {
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.btn_parttime)
    TextView btnParttime;

    @BindView(R.id.btn_follow)
    TextView btnFollow;

    @BindView(R.id.btn_information)
    TextView btnInformation;

    /**
     * Created together with the fragment and used only for the advert request.
     */
    private AdvertApi advertApi = ApiUtils.get(AdvertApi.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_home, container, false);
        ButterKnife.bind(this, view);
        btnParttime.setText(getSpannedString(btnParttime.getText()));
        btnFollow.setText(getSpannedString(btnFollow.getText()));
        btnInformation.setText(getSpannedString(btnInformation.getText()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.banner.setImageLoader(new ImageLoader() {
            private static final long serialVersionUID = 540723064352976012L;

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The path argument is an item of the list given to setImages, which here is the
                // advert list.
                Advert advert = (Advert) path;
                Glide.with(context).load(new OssImage(advert.getPicUrlAbs(),true,true))
                        .placeholder(R.drawable.placeholder)
                        .into(imageView);
            }
        });
        //获取广告列表
        getAdvertList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play runs only while the fragment is resumed and is stopped again in onPause.
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @OnClick({R.id.btn_parttime, R.id.btn_follow, R.id.btn_information})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_parttime: //查看更多兼职
                intent = new Intent(getContext(), PartTimeListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_follow: //查看更多关注
                intent = new Intent(getContext(), DiscoveryListActivity.class);
                // The discovery and information buttons open the same activity; the "type" extra
                // selects which release type it lists.
                intent.putExtra("type", ReleaseType.discovery);
                startActivity(intent);
                break;
            case R.id.btn_information: //查看更多信息
                intent = new Intent(getContext(), DiscoveryListActivity.class);
                intent.putExtra("type", ReleaseType.information);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取广告列表
     */
    private void getAdvertList() {
        // On success the same advert list both feeds the banner images and is handed to the click
        // listener; on failure the server message is shown as a toast.
        advertApi.getAdvertByPosCode("002").enqueue(new MyCallback<List<Advert>>() {
            @Override
            public void onResponse(boolean success, ServerResponse<List<Advert>> response) {
                if (success) {
                    List<Advert> advertList = response.getData();
                    banner.setImages(advertList).start()
                            .setOnBannerClickListener(new OnAdvertClickListener(getContext(), advertList));
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
    }

    private CharSequence getSpannedString(CharSequence text) {
        SpannableString spannedText = new SpannableString(text);
        String str = text.toString();
        // The span runs from the first line break to the end of the text, so a two-line label
        // keeps its first line as it is and shows the rest in the small style. This relies on the
        // text containing a line break. SPAN_EXCLUSIVE_INCLUSIVE means text appended at the end
        // would also take the small style.
        spannedText.setSpan(new TextAppearanceSpan(getContext(), R.style.TextAppearance_App_Small), str.indexOf('\n'), text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannedText;
    }
}
