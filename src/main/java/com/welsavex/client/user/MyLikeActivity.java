/*
 * Shows a paged list of Thumbsup entries, each row with the related customer's nickname, signature
 * and avatar, fetched through getBeThumbUserList. The activity only sets up the toolbar and places
 * one instance of its nested list fragment in R.id.fragment, reusing an existing one after
 * recreation.
 */
package com.welsavex.client.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.ThumbSupCustomer;
import com.welsavex.server.domain.Thumbsup;

import retrofit2.Call;

public class MyLikeActivity extends BaseActivity {
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Refers to the nested Fragment class below, not the support library Fragment, which is why
     * the lookup result is cast to it.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_like);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager may already hold a fragment in R.id.fragment, so a
        // new one is created and committed only when none is found; otherwise a second instance
        // would be added.
        fragment = (Fragment) fragmentManager.findFragmentById(R.id.fragment);
        if (fragment == null) {
            fragment = new Fragment();
            fragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit();
        }
    }

    public static class Fragment extends ListFragment<Thumbsup> {
        @Override
        protected BaseQuickAdapter<Thumbsup> createAdapter() {
            return new BaseQuickAdapter<Thumbsup>(R.layout.my_like_list_item, null) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, Thumbsup thumbsup) {
                    ThumbSupCustomer customer = thumbsup.getCustomer();

                    baseViewHolder.setText(R.id.text_name, customer.getNickName())
                            .setText(R.id.text_sign, customer.getSignature());
                    // The avatar goes through GlideUtils' avatar transformations, with the default
                    // avatar shown until the image loads.
                    Glide.with(mContext)
                            .load(new OssImage(customer.getHeadImgAbs(), true, true))
                            .bitmapTransform(GlideUtils.getAvatarTransformations())
                            .placeholder(R.drawable.default_avatar)
                            .into((ImageView) baseViewHolder.getView(R.id.image_avatar));
                }
            };
        }

        @Override
        protected Call<ServerResponse<Page<Thumbsup>>> createCall(int offset, int max) {
            // offset and max are passed in by the base list fragment and select the page to fetch.
            return ApiUtils.get(ThumbsupApi.class).getBeThumbUserList(offset, max);
        }
    }

}
