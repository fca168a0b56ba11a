/*
 * Full-screen list of a group's members. It reads group_id from the intent and shows a
 * ChatGroupMembersListFragment with list type 2, which lists every member except the owner rather
 * than only the first ten. View bindings are created in onCreate and released in onDestroy.
 */
package com.welsavex.client.social.message;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;

public class ChatGroupMembersListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Unbinder unbinder;

    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_members_list);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        groupId = getIntent().getStringExtra("group_id");
        loadFragment();
    }

    private void loadFragment() {
        // Reuses a fragment the manager already holds in fl_content, such as one restored after
        // recreation, keeping its arguments. A new one is built for groupId only when none exists;
        // either way it is then placed with replace.
        ChatGroupMembersListFragment groupMembersListFragment = (ChatGroupMembersListFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (groupMembersListFragment == null){
            groupMembersListFragment = ChatGroupMembersListFragment.newInstance(groupId, 2);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, groupMembersListFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
