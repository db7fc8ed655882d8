package com.dorradex.fishfinder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the sonar devices the user connected to, one row each, in a table of their own
 * ("xdxDevice"). Row ids are given by the callers and run 0, 1, 2, ... open() must be called
 * before any query or write.
 */
public class DeviceDataBaseAdapter {

	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_MAC = "mac";
	public static final String KEY_BLETYPE = "bletype";
	public static final String KEY_FLAG = "flag";

	private static final String DB_NAME = "xdxDevice.db";

	private static final int DB_VERSION = 1;

	private Context mContext = null;

	public SQLiteDatabase mSQLiteDatabase = null;

	private DatabaseHelper mDatabaseHelper = null;

	public DeviceDataBaseAdapter(Context context) {
		mContext = context;
	}

	public void createTable(String tableName) {
		String newTableName = "\"" + tableName + "\"";
		mSQLiteDatabase.execSQL("CREATE TABLE " + newTableName + " (" + KEY_ID
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_NAME + " TEXT," + KEY_MAC
				+ " TEXT," + KEY_BLETYPE + " INTEGER NOT NULL DEFAULT 0,"
				+ KEY_FLAG + " INTEGER NOT NULL DEFAULT 0" + ")");
	}

	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * Returns the row id of the inserted row, or -1 on error.
	 */
	public long insertData(String tableName, long id, String name, String mac,
			int bletype, int flag) {
		String newTableName = "\"" + tableName + "\"";
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, id);
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_MAC, mac);
		initialValues.put(KEY_BLETYPE, bletype);
		initialValues.put(KEY_FLAG, flag);
		return mSQLiteDatabase.insert(newTableName, KEY_ID, initialValues);
	}

	public Cursor fetchAllData(String tableName) {
		String newTableName = "\"" + tableName + "\"";
		return mSQLiteDatabase.query(newTableName, new String[] { KEY_ID,
				KEY_NAME, KEY_MAC, KEY_BLETYPE, KEY_FLAG }, null, null, null,
				null, null);
	}

	/**
	 * Returns a cursor on the row with the given id, moved to it.
	 */
	public Cursor fetchData(String tableName, long rowId) throws SQLException {
		String newTableName = "\"" + tableName + "\"";
		Cursor mCursor = mSQLiteDatabase.query(true, newTableName, new String[] {
				KEY_ID, KEY_NAME, KEY_MAC, KEY_BLETYPE, KEY_FLAG }, KEY_ID + "=?",
				new String[] { Long.toString(rowId) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
