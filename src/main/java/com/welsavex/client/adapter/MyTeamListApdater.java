/*
 * Lists the members of a user's team, binding each Customer's avatar, nickname, registration time
 * and school into a row. The school column is replaced by a verification status label unless
 * verification succeeded.
 */
package com.welsavex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.bean.Customer;
import com.welsavex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @explain 我的团队（signpeople）列表页面
 */
public class MyTeamListApdater extends ArrayAdapter<Customer> {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int resouceId;

    public MyTeamListApdater(Context context, int resource, List<Customer> objects) {
        super(context, resource, objects);
        resouceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no view state
        // carries over between customers.
        View view = LayoutInflater.from(getContext()).inflate(resouceId, null);
        //获取数据
        Customer user = getItem(position);
        //相关控件
        ImageView iv_image = (ImageView) view.findViewById(R.id.mt_headimg);//头像
        TextView tv_nickName = (TextView) view.findViewById(R.id.mt_nickname);//昵称
        TextView tv_inviterDate = (TextView) view.findViewById(R.id.mt_inviterdate);//注册日期
        TextView tv_school = (TextView) view.findViewById(R.id.mt_school);//学校
        //赋值
        tv_nickName.setText(user.getNickName());
        // createTime is parsed as a millisecond timestamp; a non-numeric value makes Long.valueOf
        // throw NumberFormatException.
        tv_inviterDate.setText(sdf.format(Long.valueOf(user.getCreateTime())));
        tv_school.setText(covterStr(user.getAuthenticationStatus(), user.getSchool()));
        // With no avatar URL the image view keeps whatever the layout gives it and Picasso is not
        // called.
        if (!StringUtils.isEmpty(user.getHeadImg())) {
            Picasso.with(getContext()).load(user.getHeadImg()).placeholder(R.drawable.placeholder).into(iv_image);

        }
        return view;
    }

    /**
     * 根据用户认证状态更改 school值
     */
    public String covterStr(String tag, String school) {
        // tag must be non-null, since switching on a null String throws NullPointerException. The
        // three unverified states return a fixed label, while "SUCCESS" and any unlisted value
        // return the school unchanged, so a verified user with school "X" shows "X".
        switch (tag) {
            case "NOT":
                school = "未认证";
                break;
            case "DOING":
                school = "认证中";
                break;
            case "FAILURE":
                school = "认证失败";
                break;
            case "SUCCESS":

                break;
        }
        return school;
    }
}
