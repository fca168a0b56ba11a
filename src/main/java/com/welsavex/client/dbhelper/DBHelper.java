/*
 * Opens or creates the SQLite file wxhl.db at schema version 3. On first creation it builds a
 * sys_msg table that holds messages with a title, a read flag and a creation time.
 */
package com.welsavex.client.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welsavex.util.LogUtils;

public class DBHelper extends SQLiteOpenHelper {
	private final String target = "DBHelper";
	Context mContext;

	/**
	 * 数据库版本(用于升级)
	 */
	private static final int VERSION = 3;

	public DBHelper(Context context) {
		super(context, "wxhl.db", null, VERSION);
		mContext = context;
	}

	/**
	 * SQLite has no boolean type, so isread is stored as an integer. The autoincrement id never
	 * reuses the ids of deleted rows.
	 */
	private final String CREATE_SYSMESSAGE = "create table sys_msg("
			+ "  id integer primary key autoincrement," + "  title text,"
			+ "  message text," + "  isread  integer,"
			+ "  create_time datetime" + "  )";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SYSMESSAGE);
		LogUtils.d(target, "Create sysMessage Tab");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
