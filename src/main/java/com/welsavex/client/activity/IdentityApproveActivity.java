/*
 * First step of the identity flow: it collects name, school, major, entry year, sex and ID number
 * and, when the form is valid, passes them as Intent extras to IdentitySelectActivity. It records
 * itself in IdentitySubmitActivity.identityApproveActivity so the final screen can finish it after
 * submitting.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;

/**
 * 填写个人基本信息界面
 */
public class IdentityApproveActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name, et_idcard, et_school, et_profession, et_inschoolDate;

    private RadioButton rb_sex;
    private TextView tv_next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_approve);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tv_next = (TextView) findViewById(R.id.next);
        tv_next.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.name);
        et_idcard = (EditText) findViewById(R.id.id_card);
        et_school = (EditText) findViewById(R.id.school);
        et_profession = (EditText) findViewById(R.id.profession);
        et_inschoolDate = (EditText) findViewById(R.id.inschool_date);
        rb_sex = (RadioButton) findViewById(R.id.rb_sex);

        IdentitySubmitActivity.identityApproveActivity=this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the static still points at this instance, so a newer instance registered
        // later is not lost.
        if (IdentitySubmitActivity.identityApproveActivity == this) {
            IdentitySubmitActivity.identityApproveActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next: {
                next();
                break;
            }
        }
    }

    /**
     * Checks the fields top to bottom; the first invalid one shows a toast and returns without
     * starting the next screen. The text fields need at least 2 characters and the year at least
     * 4, so a 3-character year is rejected.
     */
    private void next() {
        Intent intent = new Intent(IdentityApproveActivity.this, IdentitySelectActivity.class);

        String name = et_name.getText().toString();
        if (!StringUtils.isEmpty(name) && name.length() >= 2) {
            intent.putExtra("name", name);
        } else {
            ToastUtils.show("姓名应在2-30个字之间");
            return;
        }

        String school = et_school.getText().toString();
        if (!StringUtils.isEmpty(school) && school.length() >= 2) {
            intent.putExtra("school", school);
        } else {
            ToastUtils.show("学校名称应在2-20个字之间");
            return;
        }

        String profession = et_profession.getText().toString();
        if (!StringUtils.isEmpty(profession) && profession.length() >= 2) {
            intent.putExtra("profession", et_profession.getText().toString());
        } else {
            ToastUtils.show("专业应在2-20个字之间");
            return;
        }

        String inschoolDate = et_inschoolDate.getText().toString();
        if (StringUtils.isEmpty(inschoolDate) || inschoolDate.length() < 4) {
            ToastUtils.show("请填写4位数入学年份");
            return;
        } else {
            intent.putExtra("inschoolDate", inschoolDate);
        }

        // The radio button stands for male; unchecked means FEMALE, so sex never fails validation.
        String sex = rb_sex.isChecked() ? "MALE" : "FEMALE";
        intent.putExtra("sex", sex);

        String idCard = et_idcard.getText().toString();
        // Accepts 15 or 18 digits, or 17 digits ending in X or x; 16 digits, or an X anywhere
        // else, is rejected.
        if (!StringUtils.isEmpty(idCard) && idCard.matches("\\d{15}|\\d{18}|\\d{17}(\\d|X|x)")) {
            intent.putExtra("idCard", et_idcard.getText().toString());

        } else {
            ToastUtils.show("请填写正确的身份证号码");
            return;
        }
        startActivity(intent);
    }
}
