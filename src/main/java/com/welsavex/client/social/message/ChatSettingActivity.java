/*
 * Shows a group chat's settings. On first creation it adds ChatGroupMembersListFragment for the
 * group_id extra into fl_content, and it offers leaving the group behind a confirm dialog. Leaving
 * runs the Hyphenate leaveGroup call on an AsyncTask background thread. Back on the main thread it
 * either posts GroupExitEvent and finishes, or shows a failure toast. ButterKnife binds the
 * toolbar and the exit button's click in onCreate, and the binding is released in onDestroy.
 */
package com.welsavex.client.social.message;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.event.GroupExitEvent;
import com.welsavex.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings of the group chat passed as group_id: its first members (list type 1, with the link to
 * the full list) and leaving the group, which posts GroupExitEvent so the chat screen closes too.
 */
public class ChatSettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Unbinder unbinder;

    /**
     * Read in onCreate and used later by GroupExitTask on its background thread.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setBackEnabled(true);

        groupId = getIntent().getStringExtra("group_id");
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, ChatGroupMembersListFragment.newInstance(groupId, 1))
                    .commit();
        }
    }

    @OnClick(R.id.btn_exit_group)
    void onExitGroupClick() {
        new AlertDialog.Builder(this)
                .setMessage("确定退出该群聊？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // leaveGroup is the synchronous Hyphenate call that throws
                        // HyphenateException, so it runs in doInBackground, off the main thread.
                        new GroupExitTask().execute();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // The unbinder is cleared after unbinding, so it is never unbound twice.
            unbinder.unbind();
            unbinder = null;
        }
    }

    private class GroupExitTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                EMClient.getInstance().groupManager().leaveGroup(groupId);
                return true;
            } catch (HyphenateException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                // The event is posted before finish. The failure path posts nothing and leaves the
                // screen open.
                EventBus.getDefault().post(new GroupExitEvent());
                finish();
            } else {
                ToastUtils.show("退出群聊失败");
            }
        }
    }
}
