/*
 * Shows a customer's profile read-only, taken from the serializable "user_info_entity" intent
 * extra. Nickname and signature are shown for any CustomerBase, while university name and sex are
 * shown only for a Customer. A missing extra leaves every text view as the layout set it, and the
 * bindings are released in onDestroy.
 */
package com.welsavex.client.user.self;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.CustomerBase;

public class UserInfoShowActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_nike_name) TextView tvNikeName;
    @BindView(R.id.tv_school_name) TextView tvSchoolName;
    @BindView(R.id.tv_sex) TextView tvSex;
    @BindView(R.id.tv_profile_sign) TextView tvProfileSign;

    private Unbinder unbinder;
    private CustomerBase customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_show);
        unbinder = ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The extra must hold a CustomerBase, or the cast throws.
        customer = (CustomerBase) getIntent().getSerializableExtra("user_info_entity");
        showCustomer(customer);
    }

    private void showCustomer(CustomerBase customer) {
        if (customer != null) {
            tvNikeName.setText(customer.getNickName());
            if (customer instanceof Customer) {
                tvSchoolName.setText(((Customer) customer).getUniversityName());
                tvSex.setText(((Customer) customer).getSex().getLabel());
            }
            tvProfileSign.setText(customer.getSignature());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields, and resetting the field to null keeps unbind from
        // being called a second time, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
