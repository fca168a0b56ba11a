/*
 * Sends a new notice for an association to the server from a single text field. The publish menu
 * item calls publish, which checks the text and builds an AssociationNotice from the associationId
 * extra and the content. It then enqueues the request with a progress message. On success the
 * activity finishes; on failure it stays open and shows the server's message.
 */
package com.welsavex.client.social.association.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.AssociationNotice;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;

/**
 * Writes a notice to the association whose id is the "associationId" extra; publishing closes the
 * screen.
 */
public class AssociationPublishNoticeActivity extends BaseActivity {

    private EditText etNoticeContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_publish_notice);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        etNoticeContent = (EditText) findViewById(R.id.et_notice_content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.association_publish_notice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_publish_notice) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void publish() {
        // The emptiness check trims, so text made only of spaces is rejected, but the content sent
        // below is the untrimmed text.
        if (TextUtils.isEmpty(etNoticeContent.getText().toString().trim())) {
            ToastUtils.show("请输入公告内容");
            return;
        }
        AssociationNotice notice = new AssociationNotice();
        // The association id is read from the intent at publish time rather than cached in
        // onCreate.
        notice.setAssociationId(getIntent().getStringExtra("associationId"));
        notice.setContent(etNoticeContent.getText().toString());
        ServiceFactory.create(AssociationApi.class).publishNotice(notice).enqueue(new ResponseCallback<Void>(this, "正在发布...") {
            @Override
            public void onResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    ToastUtils.show("发布成功");
                    // Finishes without calling setResult, so the caller receives no result data.
                    finish();
                } else {
                    ToastUtils.show(response.getMessage());
                }
            }
        });
    }
}
