/*
 * Collects feedback text and an optional contact, then posts them to the server. onSubmit first
 * requires non-empty content. It then builds a Feedback from the content, the stored user's login
 * name when a user exists, and the contact box as the email, and disables the button while the
 * request runs. On success it returns RESULT_OK and finishes. On a server error or a network
 * failure it restores the button so the user can retry.
 */
package com.welsavex.client.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.FeedbackApi;
import com.welsavex.server.domain.Feedback;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edit_contact)
    EditText editContact;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;

    /**
     * The API instance is obtained once, during field initialization, before onCreate runs.
     */
    private FeedbackApi feedbackApi = ApiUtils.get(FeedbackApi.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        ButterKnife.bind(this);

        initView();
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        // Only empty content is rejected. Text made only of whitespace still passes.
        if (editContent.length() == 0) {
            ToastUtils.showToast("请输入反馈内容");
        } else {
            Feedback feedback = new Feedback();
            feedback.setContent(editContent.getText().toString());
            // Without a stored user the feedback is sent with no mobile value. With one,
            // UserUtils.getUserInfo is read twice.
            if (UserUtils.getUserInfo() != null) {
                feedback.setMobile(UserUtils.getUserInfo().getCustomer().getLoginName());
            }
            // The contact box goes into the email field whatever it contains, even when it is
            // empty.
            feedback.setEmail(editContact.getText().toString());

            // Disabling the button blocks a second submit while the request is in flight.
            btnSubmit.setEnabled(false);
            btnSubmit.setText("正在提交");

            feedbackApi.addFeedBack(feedback).enqueue(new MyCallback<Void>() {
                @Override
                public void onResponse(boolean success, ServerResponse<Void> response) {
                    if (success) {
                        ToastUtils.showToast("感谢您的宝贵意见");
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // feedback was accepted.
                        setResult(RESULT_OK);
                        FeedbackActivity.this.finish();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                        btnSubmit.setEnabled(true);
                        btnSubmit.setText("提交");
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                    super.onFailure(call, t);
                    btnSubmit.setEnabled(true);
                    btnSubmit.setText("提交");
                }
            });
        }
    }

    private void initView() {
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));
    }
}
