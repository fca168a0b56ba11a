/*
 * Shows locally stored system messages newest first, seven at a time, read straight from the
 * sys_msg table through the app's SQLite helper. The first page loads in onCreate. Each
 * pull-to-refresh runs a task whose completion step moves the offset forward by one page and
 * appends the next rows to the list the adapter shows, or shows a "no more" toast once hasMore is
 * false. offset, count and hasMore are shared between fullData and the task, and rows are appended
 * rather than reloaded.
 */
package com.welsavex.client.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.SystemMessage;
import com.welsavex.client.adapter.SystemMessageAdapter;
import com.welsavex.client.dbhelper.DBHelper;
import com.welsavex.util.LogUtils;
import com.welsavex.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageSystemActivity extends BaseActivity {

    private String TAG = "MessageSystemActivity";
    /**
     * The adapter wraps this same list, so appending in fullData followed by notifyDataSetChanged
     * is enough to show new rows.
     */
    List<SystemMessage> data = new ArrayList<>();
    SystemMessageAdapter adapter;
    private PullToRefreshListView listView;
    private DBHelper dbHelper;
    /**
     * Number of rows already skipped. It only grows, by whatever amount is passed to fullData.
     */
    private int offset = 0;
    private int limit = 7;
    private long count;
    private boolean hasMore = false;

    public MessageSystemActivity() {
        // The helper lives as long as the activity and is closed in onDestroy.
        dbHelper = new DBHelper(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_system);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = (PullToRefreshListView) findViewById(R.id.sysmsgListView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                new GetDataTask().execute();
            }
        });
        // The first page is read before the adapter exists; the adapter then wraps the
        // already-filled list.
        fullData(0);

        adapter = new SystemMessageAdapter(this, R.layout.message_list_item, data);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * 获取数据库数据并添加到集合
     *
     * @param so 要跳过的数据条数
     */
    public void fullData(int so) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Offsets accumulate, so the first call passes 0 and each later page passes limit.
        offset += so;
        LogUtils.d(TAG, "" + offset);
        Cursor cursor = db.rawQuery("select *  from [sys_msg] order by create_time desc limit " + limit + " offset " + offset, null);
        if (cursor.moveToNext()) {
            do {
                long time = cursor.getLong(cursor.getColumnIndex("create_time"));
                String msg = cursor.getString(cursor.getColumnIndex("message"));
                SystemMessage systemMessage = new SystemMessage(time, convterStr(time), msg);
                data.add(systemMessage);
            } while (cursor.moveToNext());
        }
        // The total is re-read on every call, so messages inserted in the meantime raise it.
        Cursor cursor1 = db.rawQuery("select count(*)  from [sys_msg] order by create_time desc", null);
        if (cursor1.moveToNext()) {
            count = cursor1.getLong(0);
        }
        cursor1.close();
        // Example with 20 rows: at offset 0, 20−0=13+7 > 7 so more remain. At offset 7, 13 > 7 is
        // still true. At offset 14, rows 14–19 load and 6 > 7 is false, which stops paging.
        hasMore = count - offset > limit;
        cursor.close();
    }

    /**
     * 用来格式化时间戳
     *
     * @param date 时间戳（毫秒）
     * @return 格式化后的时间
     */
    public String convterStr(long date) {
        // Uses the device time zone. The hour is on a 12-hour clock (1–12), and minutes and
        // seconds are zero-padded, so 14:05:09 prints as "下午2:05:09" after the date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder time = new StringBuilder();
        time.append(sdfdate.format(date));
        if(calendar.get(Calendar.AM_PM) == Calendar.PM){
            time.append(" 下午");
        }else{
            time.append(" 上午");
        }
        // HOUR runs from 0 to 11 and 0 is shown as 12, so midnight prints as 上午12:00:00 and noon
        // as 下午12:00:00.
        int hour = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
        time.append(hour).append(":");
        time.append(String.format("%02d", calendar.get(Calendar.MINUTE))).append(":");
        time.append(String.format("%02d", calendar.get(Calendar.SECOND)));
        return time.toString();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<SystemMessage>> {
        // 后台处理部分
        @Override
        protected List<SystemMessage> doInBackground(Void... params) {
            // Returns the shared list unchanged; the database read itself happens in onPostExecute
            // on the UI thread.
            return data;


        }


        // 刷新的回调，onPostExecute里的result就是doInBackground()的返回值
        @Override
        protected void onPostExecute(List<SystemMessage> result) {
            // hasMore was set by the previous fullData call, so this decision uses the row count
            // as it was at that time.
            if (hasMore) {
                fullData(limit);   // 因为涉及到更新UI，所以要在这里实现
            } else {
                ToastUtils.show("没有更多了");
            }

            // Call onRefreshComplete when the list has been refreshed.
            adapter.notifyDataSetChanged();
            // Runs whether or not rows were added, so the refresh indicator stops in both cases.
            listView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
