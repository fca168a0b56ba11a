package com.welsavex.client.find.parttime;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.welsavex.server.api.MyConcernApi;
import com.welsavex.server.api.ParttimeApi;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.ParttimeJob;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.server.domain.ThumbsupType;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Shows one part-time job. It first renders the copy passed in EXTRA_JOB, then replaces it with
 * the detail fetched from the server.
 */
public class PartTimeDetailActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {

    public static final String EXTRA_JOB = "job";

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_price)
    TextView textPrice;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.layout_publisher)
    RelativeLayout layoutPublisher;
    @BindView(R.id.publisher_name)
    TextView publisherName;
    @BindView(R.id.publisher_desc)
    TextView publisherDesc;
    @BindView(R.id.publisher_avatar)
    ImageView publisherAvatar;
    @BindView(R.id.btn_focus)
    ToggleButton btnFocus;
    @BindView(R.id.comment_layout)
    FrameLayout commentLayout;
    @BindView(R.id.btn_comment)
    Button btnComment;
    @BindView(R.id.btn_contact)
    Button btnContact;
    @BindView(R.id.btn_like)
    Button btnLike;

    private ParttimeJob job;
    private CommentDialogFragment commentDialogFragment;
    /**
     * Month and day only, no year. A date of 3 March renders as "03-03". Used only by setJob on
     * the main thread.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private MyConcernApi myConcernApi = ApiUtils.get(MyConcernApi.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parttime_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // After recreation the fragment manager restores a shown dialog under this tag. Reusing it
        // avoids a second instance. The tag must match the one passed to show() below.
        commentDialogFragment = (CommentDialogFragment) getSupportFragmentManager().findFragmentByTag("commentDialogFragment");

        layoutRoot.setOnFitSystemWindowsListener(this);

        // Make the comment area as tall as the visible scroll area
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // The height is 0 until the first layout pass. post() defers this until the scroll
                // view has been measured.
                int height = scrollView.getHeight();
                ViewGroup.LayoutParams layoutParams = commentLayout.getLayoutParams();
                layoutParams.height = height;
                commentLayout.requestLayout();
            }
        });

        // The caller must put EXTRA_JOB. setJob tolerates null, but the request below calls
        // job.getId() unguarded.
        job = (ParttimeJob) getIntent().getSerializableExtra(EXTRA_JOB);
        // Fill the screen from the list copy at once, so it is not blank while the detail request
        // is pending.
        setJob(job);

        ApiUtils.get(ParttimeApi.class).findDetailJob(job.getId()).enqueue(new MyCallback<ParttimeJob>() {
            @Override
            public void onResponse(boolean success, ServerResponse<ParttimeJob> response) {
                // A screen closed before the answer has nothing left to show it on.
                if (isDestroyed()) return;
                if (success) {
                    // From here on, clicks and the report menu use the detail copy rather than the
                    // list copy.
                    job = response.getData();
                    setJob(job);

                    // The comment list is attached only after a successful detail load. On failure
                    // the comment area stays empty. Needs a non-null create user.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.comment_layout, CommentListFragment.newInstance
                                    (CommentType.parttimeJob, job.getId(), job.getCreateUser().getCustomerId()))
                            .commitAllowingStateLoss();
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
    }

    @OnClick({R.id.btn_focus, R.id.btn_contact, R.id.btn_comment, R.id.btn_like})
    public void onClick(View view) {
        final boolean checked;
        Call<ServerResponse<Void>> call;
        Map<String, Object> request;
        switch (view.getId()) {
            // A ToggleButton has already flipped when onClick fires, so isChecked() is the state
            // being requested. Clicks are blocked until the call ends, so only one request is in
            // flight.
            case R.id.btn_focus:
                checked = btnFocus.isChecked();
                btnFocus.setClickable(false);
                request = new HashMap<>();
                request.put("concernUserId", job.getCreateUser().getCustomerId());
                call = checked ? myConcernApi.addMyConcern(request) : myConcernApi.cancelMyConcern(request);

                call.enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            ToastUtils.showToast(checked ? "关注成功" : "已取消关注");
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            // Undo the optimistic flip so the button matches the server state
                            // again.
                            btnFocus.toggle();
                        }

                        btnFocus.setClickable(true);
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                        super.onFailure(call, t);
                        // Also undo the flip on network failure; otherwise the button shows a
                        // state the server never accepted.
                        btnFocus.toggle();
                        btnFocus.setClickable(true);
                    }
                });
                break;
            case R.id.btn_comment:
                if (job.getCreateUser() == null) break;
                // Reuse the restored or earlier dialog so the comment target is not rebuilt on
                // each tap.
                if (commentDialogFragment == null) {
                    commentDialogFragment = CommentDialogFragment.newInstance
                            (CommentType.parttimeJob, job.getId(), job.getCreateUser().getCustomerId());
                }

                commentDialogFragment.show(getSupportFragmentManager(), "commentDialogFragment");
                break;
            case R.id.btn_contact:
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + job.getTelephone()));
                startActivity(intent);
                break;
            case R.id.btn_like:
                Thumbsup thumbsup = new Thumbsup();
                thumbsup.setThumbsupType(ThumbsupType.PARTTIME);
                thumbsup.setObjectId(job.getId());

                // Disabled while the request runs to stop duplicate likes. After success it stays
                // disabled and shows the local count plus one; for example, 7 becomes 8.
                btnLike.setEnabled(false);
                ApiUtils.get(ThumbsupApi.class).addThumbsup(thumbsup).enqueue(new MyCallback<Void>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<Void> response) {
                        if (success) {
                            btnLike.setText(String.valueOf(job.getThumbsCount() + 1));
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

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Pads the toolbar by the system insets so it sits below the status bar. Bottom padding is
        // kept at 0.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.parttime_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_report:
                // Asks for confirmation first; only "yes" opens the report screen with the job id
                // under "id".
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("示例平台官方和小伙伴一起抵制虚假不良信息，保障高品质的兼职内容\n确定要举报此内容？")
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PartTimeDetailActivity.this, PartTimeReportActivity.class);
                                intent.putExtra("id", job.getId());
                                startActivity(intent);
                            }
                        })
                        .show();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Null-tolerant. Each view is written only when its source field is present, so a sparse list
     * copy leaves the layout defaults in place. The like button is always refreshed.
     */
    private void setJob(ParttimeJob job) {
        if (job != null) {
            if (job.getTitle() != null) {
                textTitle.setText(job.getTitle());
            }
            if (job.getParttimeType() != null) {
                textDesc.setText(job.getParttimeType().getName() + " "
                        + dateFormat.format(job.getStartTime())
                        + " — " + dateFormat.format(job.getEndTime())
                        + " [" + job.getPayMethodName() + "]");
            }
            if (job.getPayMethod() != null) {
                textPrice.setText(job.getPrice() + "元" + "/" + job.getPayMethodUnit());
            }
            if (job.getCreateTime() != null) {
                textTime.setText(getString(R.string.format_date_time, job.getCreateTime()));
            }
            if (job.getDetail() != null) {
                textContent.setText(job.getDetail());
            }
            if (job.getCreateUser() != null) {
                Customer createUser = job.getCreateUser();
                Glide.with(this)
                        .load(new OssImage(createUser.getHeadImgAbs(), true, true))
                        .placeholder(R.drawable.default_avatar)
                        .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                        .into(publisherAvatar);
                publisherName.setText(createUser.getNickName());
                publisherDesc.setText("兼职" + createUser.getParttimeCount() + " 粉丝" + createUser.getFansCount());
                btnFocus.setChecked(createUser.getConcern());
                btnFocus.setEnabled(true);
            }

            btnLike.setText(String.valueOf(job.getThumbsCount()));
            // A user who has already liked this job cannot like it again.
            btnLike.setEnabled(job.isExistThumbs() ? false : true);
        }
    }
}
