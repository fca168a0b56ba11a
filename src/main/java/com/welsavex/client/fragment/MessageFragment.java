/*
 * Views are found in onCreateView, and the adapter is attached over the shared messages list in
 * onActivityCreated. Each onResume refills that same list from the database and notifies the
 * adapter. Because the adapter holds the list object itself, loadMessages clears and refills it in
 * place and never replaces it. When the tab's visibility changes, it hands its toolbar to the host
 * activity or releases the action bar.
 */
package com.welsavex.client.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welsavex.R;
import com.welsavex.bean.SystemMessage;
import com.welsavex.client.adapter.SystemMessageAdapter;
import com.welsavex.client.dbhelper.DBHelper;
import com.welsavex.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Message tab: the system messages kept in the local sys_msg table, newest first, read again on
 * every resume.
 */
public class MessageFragment extends BaseFragment {

    private Toolbar toolbar;
    private ListView viewMessageList;

    /**
     * Shared with the adapter. It is never reassigned, only cleared and refilled, so the adapter
     * always sees the current contents.
     */
    private List<SystemMessage> messages = new ArrayList<>();
    private SystemMessageAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        viewMessageList = (ListView) rootView.findViewById(R.id.message_list);
        // When the list has no rows, this view is shown in its place.
        viewMessageList.setEmptyView(rootView.findViewById(R.id.message_empty));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, after the view exists and before the first onResume runs loadMessages, which
        // needs the adapter to notify.
        adapter = new SystemMessageAdapter(getContext(), R.layout.message_list_item, messages);
        viewMessageList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible page owns the action bar, as in the other tabs.
        if (currentActivity() != null) {
            currentActivity().setSupportActionBar(isVisibleToUser ? toolbar : null);
        }
    }

    private void loadMessages() {
        // Clearing first makes each resume show just the table's current rows, with no copies left
        // from earlier loads.
        messages.clear();
        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Column 0 is create_time, read as milliseconds for Date and kept raw as well as
        // formatted; column 1 is the message text.
        Cursor cursor = db.rawQuery("select create_time, message from [sys_msg] order by create_time desc", null);
        while (cursor.moveToNext()) {
            long time = cursor.getLong(0);
            messages.add(new SystemMessage(time, DateUtil.format(new Date(time), "yyyy-MM-dd HH:mm"), cursor.getString(1)));
        }
        cursor.close();
        // A new helper is opened on each load and closed here, once the cursor is finished.
        dbHelper.close();
        adapter.notifyDataSetChanged();
    }
}
