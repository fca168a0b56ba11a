/*
 * Shows the help-center screen. After the layout is inflated and the views are bound, it installs
 * the toolbar as the action bar and gives the root layout a listener that adjusts the toolbar for
 * system-window insets. Two tappable rows lead elsewhere: one opens the questions screen and the
 * other opens the phone dialer.
 */
package com.welsavex.client.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;

public class HelpCenterActivity extends BaseActivity{

    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_questions)
    LinearLayout btnQuestions;
    @BindView(R.id.btn_dial)
    LinearLayout btnDial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center);
        // Binding must come after setContentView so the annotated fields can find their views, and
        // initView then needs toolbar and layoutRoot to be non-null.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.btn_questions, R.id.btn_dial})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_questions:
            {
                Intent intent = new Intent(this, QuestionsActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_dial:
            {
                // ACTION_DIAL only opens the dialer with the fixed number filled in, so the user
                // still has to place the call and no call permission is used.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000000"));
                startActivity(intent);
            }
            break;
        }
    }

    private void initView() {
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));
    }
}
