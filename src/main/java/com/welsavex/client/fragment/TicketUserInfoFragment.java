/*
 * Collects the buyer's name and mobile number for a ticket order. The fields are pre-filled from
 * the stored user. On submit the input is checked and, only when every check passes, handed to the
 * host BuyTicketActivity's submitOrder.
 */
package com.welsavex.client.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welsavex.R;
import com.welsavex.bean.User;
import com.welsavex.client.activity.BuyTicketActivity;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;
import com.welsavex.util.ValidatorUtil;

/**
 * 报名资料
 *
 */
public class TicketUserInfoFragment extends BaseFragment {

    private BuyTicketActivity activity;

    private EditText viewName;
    private EditText viewMobile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be BuyTicketActivity, because the submit step calls its submitOrder.
        activity = (BuyTicketActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewName = (EditText) view.findViewById(R.id.name);
        viewMobile = (EditText) view.findViewById(R.id.mobile);
        User userInfo = UserUtils.getUserInfo();
        // Pre-fills the form from the stored user: the real name, and the login name used as the
        // mobile number.
        viewName.setText(userInfo.getName());
        viewMobile.setText(userInfo.getLoginName());
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("报名资料");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String name = viewName.getText().toString();
                String mobile = viewMobile.getText().toString();

                // Checks run in order and the first failure shows a toast and breaks out of the
                // switch, so submitOrder is reached only when all pass; a one-character name such
                // as "李" is rejected here.
                if (StringUtils.isEmpty(name) || name.length() < 2) {
                    ToastUtils.show("请输入正确的姓名");
                    break;
                }

                if (StringUtils.isEmpty(mobile)) {
                    ToastUtils.show("手机号不能为空");
                    break;
                }

                // A non-empty mobile must still pass ValidatorUtil.phone before the order is sent.
                if (!ValidatorUtil.phone(mobile)) {
                    ToastUtils.show("手机号格式不正确");
                    break;
                }

                // The field text is read again here, and it matches the values that were just
                // checked.
                activity.submitOrder(viewName.getText().toString(), viewMobile.getText().toString());

                break;
            default:
                // Other clicks go to the base fragment's handling.
                super.onClick(view);
                break;
        }
    }
}
