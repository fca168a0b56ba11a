/*
 * Builds a part-time job posting from form fields and picker dialogs, checks it, and sends it to
 * the server. Each dialog writes its confirmed choice into the shared ParttimeJob and into the
 * button that opened it. The selected indexes are kept so that reopening a dialog shows the last
 * choice. The job types are fetched from the server the first time that dialog is opened and are
 * then reused. publish() copies the text fields into the same job, checks the fields in a fixed
 * order, and on success returns RESULT_OK and closes.
 */
package com.welsavex.client.find.parttime;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ParttimeApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.ParttimeJob;
import com.welsavex.server.domain.ParttimeType;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Listens for window insets so the toolbar can be padded below the status bar while the root
 * layout itself takes no inset.
 */
public class PartTimePublishActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener {
    /**
     * Names and values are parallel arrays: the entry at index i of a names array is shown in a
     * dialog, and the entry at the same index of the values array is sent to the server.
     */
    @BindArray(R.array.parttime_method_names)
    String[] methodNames;
    @BindArray(R.array.parttime_method_values)
    String[] methodValues;
    @BindArray(R.array.parttime_city_names)
    String[] cityNames;
    @BindArray(R.array.parttime_city_values)
    String[] cityValues;

    @BindView(R.id.root_layout)
    FitSystemNoInsetLayout rootLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.btn_type)
    Button btnType;
    @BindView(R.id.btn_time)
    Button btnTime;
    @BindView(R.id.btn_method)
    Button btnMethod;
    @BindView(R.id.text_city)
    TextView textCity;
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.btn_publish)
    Button btnPublish;

    /**
     * A single job object is filled step by step by the dialogs and by publish(), and it lives for
     * the whole screen.
     */
    private ParttimeJob job;
    private List<ParttimeType> typeList;
    /**
     * Parallel to typeList, and null until the type list has loaded.
     */
    private String[] typeNames;
    /**
     * -1 means nothing has been confirmed yet. setSingleChoiceItems also treats -1 as "no item
     * checked".
     */
    private int checkedMethodIndex = -1;
    private int checkedCityIndex = -1;
    private int checkedTypeIndex = -1;
    private ParttimeApi parttimeApi;

    public PartTimePublishActivity() {
        // The API proxy is created with the activity, so every request on this screen uses the
        // same instance.
        parttimeApi = ApiUtils.get(ParttimeApi.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parttime_publish);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        rootLayout.setOnFitSystemWindowsListener(this);
        job = new ParttimeJob();
        // Runs after ButterKnife.bind has filled the arrays. It drops index 0 from both method
        // arrays so that dialog positions still map to the same value. Both arrays must keep the
        // same order and length.
        methodNames = Arrays.copyOfRange(methodNames, 1, methodNames.length);
        methodValues = Arrays.copyOfRange(methodValues, 1, methodValues.length);
        initView();
    }

    @OnClick({R.id.btn_publish, R.id.btn_type, R.id.btn_time, R.id.text_city, R.id.btn_method})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_type:
                AndroidUtils.hideSoftInput(getWindow());
                showTypeDialog();
                break;
            case R.id.btn_time:
                AndroidUtils.hideSoftInput(getWindow());
                showTimeDialog();
                break;
            case R.id.text_city:
                AndroidUtils.hideSoftInput(getWindow());
                showCityDialog();
                break;
            case R.id.btn_method:
                AndroidUtils.hideSoftInput(getWindow());
                showMethodDialog();
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        // Only the top, left and right insets are applied, so the toolbar content sits below the
        // status bar and no bottom padding is added.
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    private void initView() {
        // Prefills the contact field with the signed-in customer's login name, which the user can
        // still edit.
        Customer customer = UserUtils.getUserInfo().getCustomer();
        editPhone.setText(customer.getLoginName());
    }

    private void showTypeDialog() {
        // On the first call the types are loaded and this method calls itself again. Later calls
        // skip the request and go straight to the dialog.
        if (typeList == null) {
            Call<ServerResponse<List<ParttimeType>>> call = parttimeApi.getParttimeType();
            call.enqueue(new MyCallback<List<ParttimeType>>(this, "正在获取活动类型列表，请稍候...", true) {
                @Override
                public void onResponse(boolean success, ServerResponse<List<ParttimeType>> response) {
                    if (success) {
                        typeList = response.getData();
                        // Builds the label array in the same order as typeList, so a dialog
                        // position indexes both lists.
                        typeNames = new String[typeList.size()];
                        for (int i = 0; i < typeNames.length; i++) {
                            typeNames[i] = typeList.get(i).getName();
                        }
                        showTypeDialog();
                    } else {
                        // On failure typeList stays null, so the next tap tries the request again.
                        ToastUtils.showToast(response.getMessage());
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    // Cancelling the progress prompt also cancels the HTTP call, so its response
                    // never arrives.
                    call.cancel();
                }
            });
        } else {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                // Holds the pending choice apart from checkedTypeIndex. Picking a row and then
                // pressing Cancel leaves the confirmed choice unchanged.
                private int checkedIndex = checkedTypeIndex;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Row taps give a position of 0 or more, while the button constants are
                    // negative. That is how one listener tells a row pick from the confirm press.
                    if (which >= 0) {
                        checkedIndex = which;
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    } else if (which == DialogInterface.BUTTON_POSITIVE) {
                        checkedTypeIndex = checkedIndex;
                        // Only the id is copied into a fresh type object before it is attached to
                        // the job.
                        ParttimeType type = new ParttimeType();
                        type.setId(typeList.get(checkedTypeIndex).getId());
                        btnType.setText(typeNames[checkedTypeIndex]);
                        job.setParttimeType(type);
                        dialog.dismiss();
                    }
                }
            };
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("兼职类型")
                    .setSingleChoiceItems(typeNames, checkedTypeIndex, listener)
                    .setPositiveButton(R.string.confirm, listener)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // With no earlier choice, Confirm stays disabled until a row is picked. This means
            // checkedIndex is never -1 when Confirm runs.
            if (checkedTypeIndex == -1) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    private void showTimeDialog() {
        // Two pickers are chained: the end picker opens only after a valid start time is chosen.
        TimePickerView pickerView = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        pickerView.setTitle("开始时间");
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            final DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            // Captured when the start picker is built. A start time is compared with the moment
            // the picker opened, not the moment of selection.
            final Date now = new Date();

            @Override
            public void onTimeSelect(final Date beginTime) {
                // 时间选择器只有分钟是有效的，所以秒置为0
                now.setTime(now.getTime() / (1000 * 60) * (1000 * 60));
                // 自动设置年为今年
                beginTime.setYear(now.getYear());
                // For example, opened at 10:15:42 the cutoff becomes 10:15:00. A pick of 10:15
                // passes and a pick of 10:14 is rejected. A rejected pick opens nothing, and the
                // user has to tap again.
                if (beginTime.before(now)) {
                    ToastUtils.showToast("活动开始时间不能是过去");
                } else {
                    TimePickerView pickerView = new TimePickerView(
                            PartTimePublishActivity.this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
                    pickerView.setTitle("结束时间");
                    // The end picker starts at the chosen start time.
                    pickerView.setTime(beginTime);
                    pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date endDate) {
                            // 自动设置年为今年
                            endDate.setYear(now.getYear());
                            // The end time must be strictly later. An end equal to the start is
                            // rejected, and a rejected pick leaves the job unchanged.
                            if (!endDate.after(beginTime)) {
                                ToastUtils.showToast("结束时间需要晚于开始时间");
                            } else {
                                // Start and end are stored only together, so publish() checks only
                                // the start time.
                                job.setStartTime(beginTime);
                                job.setEndTime(endDate);
                                // Smaller text lets the two lines, start and end in MM-dd HH:mm
                                // form, fit on the button.
                                btnTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));
                                btnTime.setText(dateFormat.format(beginTime) + "\n" + dateFormat.format(endDate));
                            }
                        }
                    });
                    pickerView.show();
                }
            }
        });
        pickerView.show();
    }

    private void showMethodDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            private int checkedIndex = checkedMethodIndex;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    checkedIndex = which;
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    checkedMethodIndex = checkedIndex;
                    // The stored value comes from methodValues, and the label from methodNames at
                    // the same index.
                    job.setPayMethod(methodValues[checkedMethodIndex]);
                    btnMethod.setText(methodNames[checkedMethodIndex]);
                    dialog.dismiss();
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("报名人数限制")
                .setSingleChoiceItems(methodNames, checkedMethodIndex, listener)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
        if (checkedMethodIndex == -1) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    private void showCityDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            private int checkedIndex = checkedCityIndex;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0) {
                    checkedIndex = which;
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    checkedCityIndex = checkedIndex;
                    // Both the city name and its id are stored. publish() checks only the id.
                    job.setCity(cityNames[checkedCityIndex]);
                    job.setCityId(cityValues[checkedCityIndex]);
                    // The address field is shown and focused once a city has been confirmed.
                    editAddress.setVisibility(View.VISIBLE);
                    editAddress.requestFocus();
                    textCity.setText(cityNames[checkedCityIndex]);
                    dialog.dismiss();
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("兼职所在城市")
                .setSingleChoiceItems(cityNames, checkedCityIndex, listener)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
        if (checkedCityIndex == -1) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    private void publish() {
        // Every press of Publish copies the current text fields into the job again, so edits made
        // after a failed try are picked up.
        job.setTitle(editTitle.getText().toString());
        String priceStr = editPrice.getText().toString();
        // An empty or unparsable price becomes 0, which the price check below rejects.
        double price = 0D;
        try {
            price = priceStr.isEmpty() ? 0D : Double.parseDouble(priceStr);
        } catch (NumberFormatException ignored) {
        }
        job.setPrice(price);
        job.setDetail(editContent.getText().toString());
        job.setTelephone(editPhone.getText().toString());
        job.setAddress(editAddress.getText().toString());
        // Checks run in this order, and only the first missing or invalid field is reported. Only
        // the lower bound of the title length is enforced here.
        if (job.getTitle().length() < 3) {
            ToastUtils.showToast("请正确输入兼职标题（3-30个字符）");
        } else if (job.getParttimeType() == null) {
            ToastUtils.showToast("请选择兼职类型");
        } else if (job.getPrice() <= 0D) {
            ToastUtils.showToast("请正确输入兼职价格");
        } else if (job.getStartTime() == null) {
            ToastUtils.showToast("请选择兼职起始时间");
        } else if (job.getPayMethod() == null) {
            ToastUtils.showToast("请选择结算方式");
        } else if (job.getDetail().isEmpty()) {
            ToastUtils.showToast("请输入兼职详情");
        } else if (job.getTelephone().isEmpty()) {
            ToastUtils.showToast("请输入联系方式");
        } else if (job.getCityId() == null) {
            ToastUtils.showToast("请选择兼职所在城市");
        } else {
            // Sends the whole job. On failure the screen stays open with the fields intact, and
            // the server's message is shown.
            parttimeApi.create(job).enqueue(new MyCallback<Void>(this, "正在发布兼职信息...") {
                @Override
                public void onResponse(boolean success, ServerResponse<Void> response) {
                    if (success) {
                        ToastUtils.showToast("兼职发布成功");
                        // Lets the caller know that a job was posted.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            });
        }
    }
}
