/*
 * Shows one discovery post in full (publisher avatar, name and school, text, counts, time, picture
 * grid and comment list) and lets the user follow the publisher, favorite, like and comment.
 * onCreate takes a Discovery from the intent and draws it at once if it carries a customer. It
 * also always asks the server for the full record, whose reply sets the favorite and like state
 * and then either draws everything through showDiscovery or refreshes the text through setInfo.
 * The discovery field is shared with onClick and supplies the ids for every request. Follow and
 * favorite change their widgets before the reply and flip them back when the request fails.
 */
package com.welsavex.client.find.discovery;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welsavex.R;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.comment.CommentListFragment;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.DiscoveryApi;
import com.welsavex.server.api.MyConcernApi;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Discovery;
import com.welsavex.server.domain.DiscoveryResponse;
import com.welsavex.server.domain.Sex;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.server.domain.ThumbsupType;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 发现--详情
 */
public class DiscoveryDetailActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    /**
     * Intent key for a Serializable Discovery; onCreate reads it without a null check, so starting
     * this screen without it fails at the first getDiscoveryId call.
     */
    public static final String EXTRA_DISCOVERY = "discovery";

    /**
     * API proxies made once per activity instance and shared by onCreate and every click handler.
     */
    private MyConcernApi myConcernApi = ApiUtils.get(MyConcernApi.class);
    private DiscoveryApi discoveryApi = ApiUtils.get(DiscoveryApi.class);

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.layout_publisher)
    RelativeLayout layoutPublisher;
    @BindView(R.id.publisher_avatar)
    ImageView publisherAvatar;
    @BindView(R.id.publisher_name)
    TextView publisherName;
    @BindView(R.id.publisher_desc)
    TextView publisherDesc;
    @BindView(R.id.btn_focus)
    ToggleButton btnFocus;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.text_desc)
    TextView textDesc;

    @BindView(R.id.image_grid)
    GridLayout imageGrid;

    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.check_favorite)
    CheckBox checkFavorite;
    @BindView(R.id.btn_like)
    Button btnLike;
    @BindView(R.id.btn_comment)
    Button btnComment;
    @BindView(R.id.comment_layout)
    FrameLayout commentLayout;

    /**
     * Dialog for writing a comment, created on the first comment click and kept so later clicks
     * reuse the same instance.
     */
    private CommentDialogFragment commentDialogFragment;
    /**
     * Starts as the intent copy; only showDiscovery replaces it.
     */
    private Discovery discovery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(this);

        // Posted because the scroll view has no height before its first layout pass; afterwards
        // the comment container is made exactly one scroll-view height tall.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int height = scrollView.getHeight();
                ViewGroup.LayoutParams layoutParams = commentLayout.getLayoutParams();
                layoutParams.height = height;
                commentLayout.requestLayout();
            }
        });

        // Null on a fresh start; non-null when the system restored a dialog that was showing, so a
        // click shows that one instead of adding a second.
        commentDialogFragment = (CommentDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("commentDialogFragment");

        // Precondition: the extra must be present, since its id is read on the next line.
        discovery = (Discovery) getIntent().getSerializableExtra(EXTRA_DISCOVERY);

        // The record is fetched even when the intent copy is whole, because only this reply
        // carries the current user's favorite and like status.
        discoveryApi.find(discovery.getDiscoveryId()).enqueue(new MyCallback<DiscoveryResponse>() {
            @Override
            public void onResponse(boolean success, ServerResponse<DiscoveryResponse> response) {
                // A screen closed before the answer has nothing left to show it on.
                if (isDestroyed()) return;
                if (success) {
                    DiscoveryResponse data = response.getData();
                    // A post the user has already liked leaves the like button disabled for the
                    // whole visit.
                    checkFavorite.setChecked(data.isCollectStatus());
                    btnLike.setEnabled(!data.isThumbsupStatus());
                    // A banner's copy holds only the id: the server's copy then takes its place.
                    if (discovery.getCustomer() == null) showDiscovery(data.getDiscoveryInfo());
                    else setInfo(data.getDiscoveryInfo());
                } else {
                    // A whole intent copy drawn below stays on screen; only the message is shown.
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
        // A whole copy is drawn without waiting for the network; a banner's copy is drawn only
        // when the reply comes.
        if (discovery.getCustomer() != null) showDiscovery(discovery);
    }

    /**
     * Shows a whole copy at once; the server response calls setInfo again. The field is replaced
     * only for a banner's copy, so ids used in onClick come from the first whole copy.
     */
    private void showDiscovery(Discovery whole) {
        discovery = whole;
        setInfo(discovery);

        // commitAllowingStateLoss lets this run from the network reply even after the activity's
        // state has been saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comment_layout, CommentListFragment.newInstance(CommentType.discovery,
                        discovery.getDiscoveryId(), discovery.getCustomerId()))
                .commitAllowingStateLoss();

        // Images come only from this copy; setInfo does not rebuild them. The call is posted
        // because setImageList needs the grid's measured width.
        if (discovery.getPictureListAbs() != null && !discovery.getPictureListAbs().isEmpty()) {
            imageGrid.post(new Runnable() {
                @Override
                public void run() {
                    setImageList(imageGrid, discovery.getPictureListAbs());
                }
            });
        }
    }

    /**
     * Follow and favorite read their widget after the click has already flipped it, send the
     * matching request, lock the widget until the reply, and flip it back on error or failure.
     */
    @OnClick({R.id.btn_focus, R.id.btn_comment, R.id.check_favorite, R.id.btn_like})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_focus: {
                // The new state: true means the user has just chosen to follow, so addMyConcern is
                // sent.
                final boolean checked = btnFocus.isChecked();
                // Stops a second tap from sending an opposite request while this one runs; both
                // reply paths unblock it.
                btnFocus.setClickable(false);

                Map<String, Object> request = new HashMap<>();
                request.put("concernUserId", discovery.getCustomerId());

                Call<ServerResponse<Void>> call;
                if (checked) {
                    call = myConcernApi.addMyConcern(request);
                } else {
                    call = myConcernApi.cancelMyConcern(request);
                }

                call.enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            ToastUtils.showToast(checked ? "关注成功" : "已取消关注");
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            // Undoes the flip so the button matches the server again; onFailure
                            // does the same for network errors.
                            btnFocus.toggle();
                        }
                        btnFocus.setClickable(true);
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        super.onFailure(call, t);
                        btnFocus.toggle();
                        btnFocus.setClickable(true);
                    }
                });
                break;
            }
            case R.id.btn_comment: {
                // With a banner's copy before its detail comes there is no customer yet, so the
                // click does nothing.
                if (discovery.getCustomer() == null) break;
                if (commentDialogFragment == null) {
                    commentDialogFragment = CommentDialogFragment.newInstance(CommentType.discovery,
                            discovery.getDiscoveryId(), discovery.getCustomerId());
                }
                commentDialogFragment.show(getSupportFragmentManager(), "commentDialogFragment");
                break;
            }
            case R.id.check_favorite: {
                // Disabled until the reply so repeated taps can't send opposite requests; each
                // reply path enables it again.
                checkFavorite.setEnabled(false);
                final boolean favorite = checkFavorite.isChecked();
                Discovery request = new Discovery();
                request.setDiscoveryId(discovery.getDiscoveryId());
                Call<ServerResponse<Void>> call = favorite ? discoveryApi.collect(request)
                        : discoveryApi.cancelCollect(request);
                call.enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            ToastUtils.showToast(favorite ? "收藏成功" : "已取消收藏");
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            checkFavorite.toggle();
                        }
                        checkFavorite.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        super.onFailure(call, t);
                        checkFavorite.toggle();
                        checkFavorite.setEnabled(true);
                    }
                });
                break;
            }
            case R.id.btn_like: {
                Thumbsup request = new Thumbsup();
                request.setThumbsupType(ThumbsupType.DISCOVERY);
                request.setObjectId(discovery.getDiscoveryId());

                // After a successful like the button stays disabled, so one like per visit; only
                // an error or failure enables it again.
                btnLike.setEnabled(false);
                ApiUtils.get(ThumbsupApi.class).addThumbsup(request).enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            // Counts from the shown count, so a shown "7" becomes "8"; a banner's copy
                            // shows none until its detail comes, which counts as 0.
                            CharSequence shown = btnLike.getText();
                            btnLike.setText(String.valueOf(
                                    (shown.length() == 0 ? 0 : Integer.parseInt(shown.toString())) + 1));
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            btnLike.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        super.onFailure(call, t);
                        btnLike.setEnabled(true);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the top and side insets are used, as padding, so the toolbar's content sits below
        // the status bar; the bottom stays 0.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    /**
     * Called twice, with the intent copy and then with server data, or once for a banner's copy.
     * Needs a non-null customer. It also re-enables the focus button each time.
     */
    private void setInfo(Discovery discovery) {
        Customer customer = discovery.getCustomer();

        Glide.with(this).load(new OssImage(customer.getHeadImgAbs(), true, true))
                .placeholder(R.drawable.default_avatar)
                .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                .into(publisherAvatar);

        publisherName.setText(customer.getNickName());
        // Any sex other than MALE, a missing value included, gets the female icon.
        publisherName.setCompoundDrawablesWithIntrinsicBounds(0, 0, customer.getSex() == Sex.MALE ?
                R.drawable.ic_male : R.drawable.ic_female, 0);
        publisherDesc.setText(customer.getUniversityName());

        // Called again with server data, this overwrites a follow toggle made before the reply
        // came.
        btnFocus.setChecked(customer.getConcern());
        btnFocus.setEnabled(true);

        textContent.setText(discovery.getContent());

        // The comment and like counts are formatted by the string resource, which fixes their
        // wording and order.
        textDesc.setText(getString(R.string.discovery_detail_desc,
                discovery.getCommentAmount(), discovery.getLikeAmount()));

        textTime.setText(getString(R.string.format_date_time, discovery.getCreateDate()));

        // Replaces the like button's text with this copy's count on every call; the like handler
        // counts up from this text.
        btnLike.setText(String.valueOf(discovery.getLikeAmount()));
    }

    private void setImageList(GridLayout imageGrid, List<String> imageUrls) {
        int columnCount = imageGrid.getColumnCount();
        float padding = getResources().getDimension(R.dimen.spacing_small);
        // Cell width splits the grid width minus the gaps between columns: width 1000, 3 columns,
        // padding 10 gives (1000 - 20) / 3 = 326.
        int imageSize = (int) ((imageGrid.getWidth() - padding * (columnCount - 1)) / columnCount);

        for (int i = 0; i < imageUrls.size(); i++) {
            String imageUrl = imageUrls.get(i);

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = imageSize;
            layoutParams.width = imageSize;
            layoutParams.topMargin = (int) padding;
            // Only cells after the first in a row get a left gap: with 3 columns, indexes 1, 2, 4,
            // 5 do, and 0 and 3 don't.
            if (i % columnCount != 0) {
                layoutParams.leftMargin = (int) padding;
            }
            // Views are appended without clearing the grid; showDiscovery is the only caller, once
            // per screen.
            imageGrid.addView(imageView, layoutParams);

            Glide.with(this).load(new OssImage(imageUrl, true, true))
                    .placeholder(R.drawable.placeholder).into(imageView);
        }
    }
}
