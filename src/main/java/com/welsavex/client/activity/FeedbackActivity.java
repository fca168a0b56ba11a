/*
 * Collects feedback text and a contact value and posts them through CustomerApi.addFeedBack. The
 * contact field is prefilled with the signed-in user's login name. Both text fields report edits
 * to this activity, which keeps the submit button enabled only while both fields hold text. A
 * successful reply closes the screen with a thank-you toast.
 */
package com.welsavex.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.User;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.CustomerApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener{

    private EditText viewFeedback;
    private EditText viewContact;

    private Button viewSubmit;

    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewFeedback = (EditText) findViewById(R.id.edit_content);
        viewContact = (EditText) findViewById(R.id.edit_contact);
        // When getUserInfo returns null the contact field starts empty.
        User user = UserUtils.getUserInfo();
        if(user!=null){
            viewContact.setText(user.getLoginName());
        }
        viewSubmit = (Button) findViewById(R.id.btn_submit);
        viewSubmit.setOnClickListener(this);
        viewFeedback.addTextChangedListener(this);
        viewContact.addTextChangedListener(this);
    }
    @Override
    public void onClick(View view){
        // Only the submit button is handled here; any other click goes to BaseActivity.onClick.
        switch (view.getId()){
            case R.id.btn_submit:
                submit();
                break;
            default:super.onClick(view);
        }
    }
    private void submit(){
        String content = viewFeedback.getText().toString();
        // Empty feedback only shows a prompt and sends nothing; the contact text is sent as mobile
        // with no check in this method.
        if(StringUtils.isEmpty(content)){
            ToastUtils.show("请填写反馈内容");
        }
        else {
            Map<String,String> map = new HashMap<>();
            map.put("content", content);
            String phone=viewContact.getText().toString();
            map.put("mobile", phone);
            final CustomerApi api = ApiUtils.get(CustomerApi.class);
            api.addFeedBack(map).enqueue(new MyCallback(this) {
                @Override
                public void onSuccess(int code, String message, boolean success, JSONObject data) {
                    // When success is false, the server's message is shown and the screen stays
                    // open.
                    if (success) {
                        ToastUtils.show("感谢您的反馈");
                        finish();
                    } else {
                        ToastUtils.show(message);
                    }
                }
            });

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(!StringUtils.isEmpty(s.toString())){
            viewSubmit.setEnabled(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        viewSubmit.setEnabled(viewFeedback.length()>0&&viewContact.length()>0);
    }
}
