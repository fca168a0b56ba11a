/*
 * Second step of the flow: the user picks which certificate backs the claim. The choice opens
 * IdentitySubmitActivity with every extra from IdentityApproveActivity copied over, plus
 * identityType and certifica. Like the first step, it registers itself in a static field of
 * IdentitySubmitActivity and clears it in onDestroy only if that field still holds this instance.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;

public class IdentitySelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_studentIdcard, tv_admitNotice, tv_diplomaCrad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tv_studentIdcard = (TextView) findViewById(R.id.student_idcard);
        tv_studentIdcard.setOnClickListener(this);

        tv_admitNotice = (TextView) findViewById(R.id.admit_notice);
        tv_admitNotice.setOnClickListener(this);

        tv_diplomaCrad = (TextView) findViewById(R.id.diploma_crad);
        tv_diplomaCrad.setOnClickListener(this);

        IdentitySubmitActivity.identitySelectActivity=this;
    }

    @Override
    protected void onDestroy() {
        if (IdentitySubmitActivity.identitySelectActivity == this) {
            IdentitySubmitActivity.identitySelectActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // The form values arrive as extras and must reach the submit screen, which reads them when
        // it uploads.
        Bundle bundle = getIntent().getExtras();
        Intent intent = new Intent(IdentitySelectActivity.this, IdentitySubmitActivity.class);
        intent.putExtras(bundle);

        // Student card and admission notice both map to INSTUDENT, and diploma to OFFSTUDENT;
        // certifica decides which sample images and title the next screen shows.
        switch (view.getId()){
            case R.id.student_idcard:{
                intent.putExtra("identityType", "INSTUDENT");
                intent.putExtra("certifica", "studentIdCard");
                break;
            }
            case R.id.admit_notice:{
                intent.putExtra("identityType", "INSTUDENT");
                intent.putExtra("certifica", "admissionNotice");
                break;
            }
            case R.id.diploma_crad:{
                intent.putExtra("identityType", "OFFSTUDENT");
                intent.putExtra("certifica", "diploma");
                break;
            }
        }

        startActivity(intent);
    }
}
