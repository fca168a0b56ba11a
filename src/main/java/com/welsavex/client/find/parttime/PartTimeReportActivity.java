/*
 * Lets the user report a part-time listing by choosing one reason from a list loaded from the
 * server. The embedded fragment fetches the report types and shows them as a single-choice checked
 * list. The button reads the checked row and sends a Report for the listing whose id came in the
 * "id" intent extra. The screen then thanks the user and closes.
 */
package com.welsavex.client.find.parttime;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ReportApi;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.Report;
import com.welsavex.server.domain.ReportContent;
import com.welsavex.server.domain.ReportObjType;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;

import retrofit2.Call;

/**
 * 兼职详情举报
 */
public class PartTimeReportActivity extends BaseActivity {
    @BindView(R.id.btn_report)
    Button btnReport;
    private ReportFragment reportFragment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.layout_container)
    FrameLayout layoutContainer;
    /**
     * Taken from the "id" extra, and null if the starting intent did not include it.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parttime_report);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));
        reportFragment = new ReportFragment();
        // Replace puts the list fragment into the container, and the fragment starts its own
        // request once attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, reportFragment).commit();
        id = getIntent().getStringExtra("id");
    }

    @OnClick(R.id.btn_report)
    public void onClick() {
        // Returns INVALID_POSITION when nothing is checked, including while the list is still
        // loading.
        int position = reportFragment.getListView().getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            ToastUtils.showToast("请选择举报内容");
        } else {
            // The adapter holds ReportContent objects, so the checked row can be cast back and
            // sent as the report type.
            ReportContent content = (ReportContent) reportFragment.getListView().getItemAtPosition(position);
            Report report = new Report();
            report.setObjectId(id);
            report.setReportObjType(ReportObjType.PARTTIME);
            report.setReportType(content);
            // The response and any failure are ignored.
            ApiUtils.get(ReportApi.class).addReport(report).enqueue(new MyCallback<Void>() {
                @Override
                public void onResponse(boolean success, ServerResponse<Void> response) {
                }

                @Override
                public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {

                }
            });
            // Runs right after the request is queued, so the thanks message and finish() do not
            // wait for the server.
            ToastUtils.showToast("举报信息已提交，谢谢您的反馈");
            finish();
        }
    }

    public static class ReportFragment extends ListFragment {
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            ApiUtils.get(ReportApi.class).getReportType().enqueue(new MyCallback<Page<ReportContent>>() {
                @Override
                public void onResponse(boolean success, ServerResponse<Page<ReportContent>> response) {
                    // The response can arrive after the fragment has been detached. Returning
                    // early avoids touching a list view that is gone.
                    if (getContext() == null) {
                        return;
                    }
                    if (success) {
                        // Single-choice mode is set only once data arrives, so rows can be checked
                        // only after a successful load.
                        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        // The checked-row layout shows each item's toString() next to a check
                        // mark.
                        setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_checked, response.getData().getDataList()));
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            });
        }
    }
}
