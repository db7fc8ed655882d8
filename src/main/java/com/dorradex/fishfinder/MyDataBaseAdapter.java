package com.dorradex.fishfinder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps one SQLite file in which each recording is its own table with a numeric name. open() must
 * be called before any query or write, because mSQLiteDatabase stays null until then.
 */
public class MyDataBaseAdapter {

	public static final String KEY_ID = "_id";
	public static final String KEY_WTP1 = "wtp1";
	public static final String KEY_WTP2 = "wtp2";
	public static final String KEY_WDP1 = "wdp1";
	public static final String KEY_WDP2 = "wdp2";
	public static final String KEY_FID = "fid";
	public static final String KEY_FTYPE = "ftype";
	public static final String KEY_FYPOS1 = "fypos1";
	public static final String KEY_FYPOS2 = "fypos2";
	public static final String KEY_GID = "gid";
	public static final String KEY_GTYPE = "gtype";
	public static final String KEY_TIME = "time";
	public static final String KEY_SIZE = "size";

	private static final String TAG = "MyDataBaseAdapter";

	private static final String DB_NAME = "xdxFish.db";

	public static final String DB_TABLE = "table1";

	private static final int DB_VERSION = 1;

	private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE + " ("
			+ KEY_ID + " INTEGER NOT NULL DEFAULT 0," + KEY_WTP1
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_WTP2
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_WDP1
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_WDP2
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_FID
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_FTYPE
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_FYPOS1
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_FYPOS2
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_GID
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_GTYPE
			+ " INTEGER NOT NULL DEFAULT 0," + KEY_TIME + " TEXT," + KEY_SIZE
			+ " TEXT" + ")";

	// the context the database is opened with
	private Context mContext = null;

	// the SQLite database
	public SQLiteDatabase mSQLiteDatabase = null;

	// this is used to create/open the database
	private DatabaseHelper mDatabaseHelper = null;

	public MyDataBaseAdapter(Context context) {
		mContext = context;
	}

	/***********************************************************************
	 * Name: createTable Function: create a New Table
	 * 
	 * Param: tableName, table name
	 * 
	 * Return: void
	 ***********************************************************************/
	public void createTable(String tableName) {
		Log.v("CreateTable_tableName", tableName);
		// Double quotes make a digits-only name a legal SQLite identifier. tableName must not
		// itself contain a double quote.
		String newTableName = "\"" + tableName + "\"";
		// LONG contains no "INT", so under SQLite's type rules _id gets NUMERIC affinity rather
		// than INTEGER. _id is not a key, so duplicate ids can exist.
		String DB_CREATE = "CREATE TABLE " + newTableName + " (" + KEY_ID
				+ " LONG NOT NULL DEFAULT 0," + KEY_WTP1
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_WTP2
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_WDP1
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_WDP2
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_FID
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_FTYPE
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_FYPOS1
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_FYPOS2
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_GID
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_GTYPE
				+ " INTEGER NOT NULL DEFAULT 0," + KEY_TIME + " TEXT,"
				+ KEY_SIZE + " TEXT" + ")";
		// Throws SQLException if the table already exists. Callers check with tableIsExist first.
		mSQLiteDatabase.execSQL(DB_CREATE);
	}

	/***********************************************************************
	 * Name: open Function: this opens the database
	 * 
	 * Param: none
	 * 
	 * Return: void
	 ***********************************************************************/
	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		// The helper's onCreate creates nothing, so a new database file starts with no tables
		// until createTable runs.
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();

	}

	/***********************************************************************
	 * Name: close Function: this closes the database
	 * 
	 * Param: none
	 * 
	 * Return: void
	 ***********************************************************************/
	public void close() {
		// Requires a prior open(). Afterwards the adapter must be reopened before any further
		// query.
		mDatabaseHelper.close();
	}

	/***********************************************************************
	 * Name: insertData function: Insert a row into a table
	 * 
	 * Param: tableName ,the name of Table
	 * 
	 * Return: the row id of the inserted row, or -1 on error
	 ***********************************************************************/
	public long insertData(String tableName, long id, int wtp1, int wtp2,
			int wdp1, int wdp2, int fid, int ftype, int fypos1, int fypos2,
			int gid, int gtype, String time, String size) {
		String newTableName = "\"" + tableName + "\"";
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, id);
		initialValues.put(KEY_WTP1, wtp1);
		initialValues.put(KEY_WTP2, wtp2);
		initialValues.put(KEY_WDP1, wdp1);
		initialValues.put(KEY_WDP2, wdp2);
		initialValues.put(KEY_FID, fid);
		initialValues.put(KEY_FTYPE, ftype);
		initialValues.put(KEY_FYPOS1, fypos1);
		initialValues.put(KEY_FYPOS2, fypos2);
		initialValues.put(KEY_GID, gid);
		initialValues.put(KEY_GTYPE, gtype);
		initialValues.put(KEY_TIME, time);
		initialValues.put(KEY_SIZE, size);

		// Returns -1 on failure instead of throwing. The KEY_ID null-column hint only matters for
		// an empty row, which never happens here, since every column is set.
		return mSQLiteDatabase.insert(newTableName, KEY_ID, initialValues);
	}

	/***********************************************************************
	 * Name: deleteData function: Delete the table rows by id
	 * 
	 * Param: tableName, the name of Table rowId, a number of table
	 * 
	 * Return: true if any row was deleted
	 ***********************************************************************/
	public boolean deleteData(String tableName, long rowId) {
		String newTableName = "\"" + tableName + "\"";
		// Deletes every row with that id, since _id is not unique. A long needs no quoting in the
		// clause.
		return mSQLiteDatabase.delete(newTableName, KEY_ID + "=" + rowId, null) > 0;
	}

	/***********************************************************************
	 * Name: fetchAllData function: Return a Cursor over all rows of a table
	 * 
	 * Param: tableName, the name of Table
	 * 
	 * Return: Cursor over all rows
	 ***********************************************************************/
	public Cursor fetchAllData(String tableName) {
		String newTableName = "\"" + tableName + "\"";
		// No ordering is given, so rows come back in SQLite's default order. HistoryActivity takes
		// its time label from the first row.
		return mSQLiteDatabase.query(newTableName, new String[] { KEY_ID,
				KEY_WTP1, KEY_WTP2, KEY_WDP1, KEY_WDP2, KEY_FID, KEY_FTYPE,
				KEY_FYPOS1, KEY_FYPOS2, KEY_GID, KEY_GTYPE, KEY_TIME, KEY_SIZE },
				null, null, null, null, null);
	}

	/***********************************************************************
	 * Name: fetchData function: Return a Cursor on the rows with the given id,
	 * moved to the first row
	 * 
	 * Param: tableName, the name of Table
	 * 
	 * rowId, a number of table
	 * 
	 * Return: Cursor
	 ***********************************************************************/
	public Cursor fetchData(String tableName, long rowId) throws SQLException {
		String newTableName = "\"" + tableName + "\"";
		// distinct=true collapses identical rows. On an empty result moveToFirst fails and leaves
		// the cursor on no row.
		Cursor mCursor =

		mSQLiteDatabase.query(true, newTableName, new String[] { KEY_ID,
				KEY_WTP1, KEY_WTP2, KEY_WDP1, KEY_WDP2, KEY_FID, KEY_FTYPE,
				KEY_FYPOS1, KEY_FYPOS2, KEY_GID, KEY_GTYPE, KEY_TIME, KEY_SIZE },
				KEY_ID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/***********************************************************************
	 * Name: updateData function: update rows with the given id
	 * 
	 * Param: tabelName, the name of Table id, the id in table
	 * 
	 * all information
	 * 
	 * Return: true if any row was updated
	 ***********************************************************************/
	public boolean updateData(String tableName, int id, int wtp1, int wtp2,
			int wdp1, int wdp2, int fid, int ftype, int fypos1, int fypos2,
			int gid, int gtype, String time, String size) {
		String newTableName = "\"" + tableName + "\"";
		ContentValues args = new ContentValues();
		args.put(KEY_ID, id);
		args.put(KEY_WTP1, wtp1);
		args.put(KEY_WTP2, wtp2);
		args.put(KEY_WDP1, wdp1);
		args.put(KEY_WDP2, wdp2);
		args.put(KEY_FID, fid);
		args.put(KEY_FTYPE, ftype);
		args.put(KEY_FYPOS1, fypos1);
		args.put(KEY_FYPOS2, fypos2);
		args.put(KEY_GID, gid);
		args.put(KEY_GTYPE, gtype);
		args.put(KEY_TIME, time);
		args.put(KEY_SIZE, size);
		// Updates every row with that id and rewrites _id with the same value.
		return mSQLiteDatabase.update(newTableName, args, KEY_ID + "=" + id,
				null) > 0;
	}

	/**
	 * DB_VERSION is 1, so onUpgrade runs only if that number is raised.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}
	}
}
