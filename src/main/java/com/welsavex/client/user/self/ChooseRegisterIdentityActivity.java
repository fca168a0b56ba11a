/*
 * Lets a new user pick a registration type, student or enterprise, before continuing to
 * RegisterActivity. Tapping either image records the choice in selectedIdentity and moves the
 * highlight background to that image. The next button passes the choice on as the registerType
 * extra and closes this screen, or shows a toast if nothing was chosen. The view bindings are held
 * by the unbinder from onCreate until onDestroy releases them.
 */
package com.welsavex.client.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.util.ToastUtils;

public class ChooseRegisterIdentityActivity extends BaseActivity {
    @BindView(R.id.tv_choose_register_identity_tips)
    TextView tvChooseRegisterIdentityTips;
    @BindView(R.id.iv_choose_students)
    ImageView ivChooseStudents;
    @BindView(R.id.iv_choose_enterprise)
    ImageView ivChooseEnterprise;

    // 1 = student, 2 = enterprise, -1 = nothing chosen yet
    private int selectedIdentity = -1;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_register_identity);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTips();
    }

    private void initTips() {
        // The tips string resource is parsed as HTML, so its markup appears as styled text.
        Spanned tips = Html.fromHtml(getResources().getString(R.string.choose_register_identity_tips_str));
        tvChooseRegisterIdentityTips.setText(tips);
    }

    @OnClick({R.id.iv_choose_students, R.id.iv_choose_enterprise, R.id.btn_next})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_choose_students:
                // Student is coded 1 and enterprise 2, and these numbers are what RegisterActivity
                // receives as registerType.
                selectedIdentity = 1;
                updateIdentityHighlight(selectedIdentity);
                break;
            case R.id.iv_choose_enterprise:
                selectedIdentity = 2;
                updateIdentityHighlight(selectedIdentity);
                break;
            case R.id.btn_next:
                // -1 means neither image has been tapped yet, so the user stays on this screen
                // until a type is picked.
                if (selectedIdentity != -1){
                    Intent intent = new Intent(this, RegisterActivity.class);
                    intent.putExtra("registerType", selectedIdentity);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so going back from
                    // registration does not return here.
                    finish();
                } else {
                    ToastUtils.show("请先选择您要注册的用户类型");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only 1 and 2 change anything. The chosen image gets the highlight shape and the other loses
     * its background, so only one image is marked at a time.
     */
    private void updateIdentityHighlight(int index){
        if (index == 2){
            ivChooseEnterprise.setBackground(getResources().getDrawable(R.drawable.shape_choose_register_type));
            ivChooseStudents.setBackground(null);
        } else if (index == 1) {
            ivChooseStudents.setBackground(getResources().getDrawable(R.drawable.shape_choose_register_type));
            ivChooseEnterprise.setBackground(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset keep unbind from running twice, because a second unbind
        // throws.
        if(unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
