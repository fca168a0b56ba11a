/*
 * Lets the user report an item by choosing one of four report types and submitting. The target id
 * and object type come from the launching intent. Tapping a type row records the type and shows
 * only that row's marker icon, and submit sends the three values and closes the screen on success.
 * Submit is refused with a toast until a type has been chosen.
 */
package com.welsavex.client.find.discovery;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ReportApi;
import com.welsavex.server.domain.ReportNew;
import com.welsavex.server.domain.ReportType;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;

public class UserReportActivity extends BaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_porno)
    ImageView ivPorno;

    @BindView(R.id.iv_sensitive)
    ImageView ivSensitive;

    @BindView(R.id.iv_advert)
    ImageView ivAdvert;

    @BindView(R.id.iv_other)
    ImageView ivOther;

    private ReportApi reportApi = ServiceFactory.create(ReportApi.class);

    /**
     * Null until a type row is tapped; submitReport checks it to decide whether to send.
     */
    private ReportType reportType;
    private String targetId;
    private ReportNew.ReportObjType reportObjType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        loadIntentExtras();
    }

    private void loadIntentExtras() {
        targetId = getIntent().getStringExtra("target_id");
        // The key is "report_Type" as written; the value is cast to the enum, so the sender must
        // put a ReportObjType under that key.
        reportObjType = (ReportNew.ReportObjType) getIntent().getSerializableExtra("report_Type");
    }

    /**
     * Single click handler for the screen: the row ids set the report type and the submit id sends
     * the report.
     */
    @OnClick({R.id.btn_submit, R.id.ll_porno, R.id.ll_sensitive, R.id.ll_advert, R.id.ll_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitReport();
                break;
            case R.id.ll_porno:
                reportType = ReportType.PORNO;
                selectReportType(view);
                break;
            case R.id.ll_sensitive:
                reportType = ReportType.SENSITIVE;
                selectReportType(view);
                break;
            case R.id.ll_advert:
                reportType = ReportType.ADVERT;
                selectReportType(view);
                break;
            case R.id.ll_other:
                reportType = ReportType.OTHER;
                selectReportType(view);
                break;
            default:
                break;
        }
    }

    private void selectReportType(View view) {
        // Each type row must hold its marker ImageView at child index 1; otherwise the icons are
        // left as they were.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(1) instanceof ImageView) {
            hideAllIcons();
            ((ViewGroup) view).getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding all four first leaves exactly one marker visible after the selection changes.
     */
    private void hideAllIcons() {
        ivAdvert.setVisibility(View.GONE);
        ivPorno.setVisibility(View.GONE);
        ivSensitive.setVisibility(View.GONE);
        ivOther.setVisibility(View.GONE);
    }

    private void submitReport() {
        if (reportType != null) {
            ReportNew report = new ReportNew();
            report.setTargetId(targetId);
            report.setReportObjType(reportObjType);
            report.setReportType(reportType);
            // The report is sent asynchronously; a failed result does not close the screen, so the
            // user can retry with the same selection.
            reportApi.addReport(report)
                    .enqueue(new ResponseCallback<Void>() {
                        @Override
                        public void onResult(boolean result, ServerResponse<Void> response) {
                            if (result) {
                                ToastUtils.show("提交举报信息成功");
                                UserReportActivity.this.finish();
                            }
                        }
                    });
        } else {
            ToastUtils.show("请选择要举报的类型");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the unbinder prevents a repeated onDestroy from unbinding twice, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
