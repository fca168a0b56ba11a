/*
 * Edits one enterprise text field and returns the text to the caller. The label, current text and
 * edit_type arrive as extras. Type 2 turns the row into a multi-line box of at most 50 characters
 * and shows the counter view. Type 3 switches to phone input of at most 11 characters. Leaving by
 * the back key or the toolbar's navigation button returns the text under "edit_name" with the same
 * edit_type and result code 1.
 */
package com.welsavex.client.user.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.util.DensityUtils;
import com.welsavex.client.common.BaseActivity;

/**
 * 修改企业基本信息
 */
public class BusinessInformationEditActivity extends BaseActivity {
    private Unbinder unbinder;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_edit_name) TextView tvEditName;                 //属性名称
    @BindView(R.id.et_edit_content) EditText etEditContent;              //属性内容
    @BindView(R.id.ll_edit_layout) LinearLayout llEditLayout;           //根布局
    @BindView(R.id.tv_show_text_count) TextView tvShowTextCount;            //字数统计

    private String editName;
    /**
     * Code from the caller, -1 when absent; it picks the layout in setupViews and is sent back
     * unchanged.
     */
    private int editType;
    private String editContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information_edit);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        readExtras();
    }

    /**
     * 获取extra数据
     * 用来判断标题栏的展示以及编辑的内容
     */
    private void readExtras(){
        editName = getIntent().getStringExtra("edit_name");
        editType = getIntent().getIntExtra("edit_type",-1);
        editContent = getIntent().getStringExtra("edit_content");
        // Toolbar navigation is wired here, after the extras are read and the views are set up.
        toolbar.setNavigationOnClickListener(navigationClickListener);
        setupViews();
    }

    private void setupViews(){
        tvEditName.setText(editName);
        etEditContent.setText(editContent);
        setupSoftInput(etEditContent);
        if(2 == editType){
            llEditLayout.setOrientation(LinearLayout.VERTICAL);
            // Moves the box below the label and widens it to the screen width minus 30dp.
            LinearLayout.LayoutParams etv = (LinearLayout.LayoutParams) etEditContent.getLayoutParams();
            etv.topMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);
            etv.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(30.0F); //长度最大
            etEditContent.setLayoutParams(etv);
            etEditContent.setMinLines(3);
            etEditContent.setGravity(Gravity.TOP);
            InputFilter[] filters={new InputFilter.LengthFilter(50)}; //最多输入50个字符
            etEditContent.setFilters(filters);

            // The counter view is made visible only for the description.
            tvShowTextCount.setVisibility(View.VISIBLE);
        }else if(3 == editType){
            etEditContent.setInputType(InputType.TYPE_CLASS_PHONE);
            InputFilter[] filters={new InputFilter.LengthFilter(11)}; //联系方式最多输入11个字符
            etEditContent.setFilters(filters);
        }
    }

    /**
     * 设置修改后的结果，并返回上一个Activity
     */
    @Override
    public void onBackPressed() {
        // Reuses the launching intent, so its extras go back too, with edit_name overwritten by
        // the typed text.
        Intent result = getIntent();
        if(result == null) result = new Intent();
        result.putExtra("edit_name",etEditContent.getText().toString());
        result.putExtra("edit_type",editType);
        // Result code 1 is not RESULT_CANCELED (0), so BusinessInformationActivity accepts the
        // returned text.
        setResult(1,result);
        // Hides the keyboard before the page finishes.
        if(etEditContent != null) hideSoftInput(etEditContent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }


    /**
     * Navigation goes through onBackPressed, so it returns the same result as the back key.
     */
    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

}
