/*
 * Loads the passed association into two text fields. The save menu item sends an update built from
 * its id and the edited text. save takes the id from the association field read in onCreate, so
 * the screen depends on being started with that extra. The server's reply, not the local edits, is
 * what goes back to the caller, so the caller receives whatever the server stored.
 */
package com.welsavex.client.social.association.detail;

import android.content.Intent;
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
import com.welsavex.server.domain.Association;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;

/**
 * The creator edits the name and description of the association in the "association" extra.
 * Saving returns RESULT_OK with the stored association as the "association" extra.
 */
public class AssociationInfoActivity extends BaseActivity {

    private EditText etAssociationName;
    private EditText etAssociationDesc;
    /**
     * Set only from the launching intent, and read again by save for the association id.
     */
    private Association association;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_info);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        etAssociationName = (EditText) findViewById(R.id.et_association_name);
        etAssociationDesc = (EditText) findViewById(R.id.et_association_desc);
        association = (Association) getIntent().getSerializableExtra("association");
        if (association != null) {
            etAssociationName.setText(association.getName());
            etAssociationDesc.setText(association.getDescription());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.association_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // The name is checked without trimming. The description may be empty and is then sent as
        // an empty string.
        if (TextUtils.isEmpty(etAssociationName.getText().toString())) {
            ToastUtils.show("社团名称不能为空");
            return;
        }
        // A new object holding only the id, name and description, so the request carries just the
        // fields this screen edits.
        Association update = new Association();
        update.setAssociationId(association.getAssociationId());
        update.setName(etAssociationName.getText().toString());
        update.setDescription(etAssociationDesc.getText().toString());
        ServiceFactory.create(AssociationApi.class).updateAssociation(update).enqueue(new ResponseCallback<Association>(this, "正在保存...") {
            @Override
            public void onResult(boolean success, ServerResponse<Association> response) {
                if (success) {
                    ToastUtils.show("保存成功");
                    Intent data = new Intent();
                    data.putExtra("association", response.getData());
                    setResult(RESULT_OK, data);
                    // Finishes only on success. On failure the screen stays open with the edits
                    // intact and shows the server's message.
                    finish();
                } else {
                    ToastUtils.show(response.getMessage());
                }
            }
        });
    }
}
