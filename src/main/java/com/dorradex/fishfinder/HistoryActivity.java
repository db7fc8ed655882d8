/*
 * Lists each recorded session table and lets the user pick one for playback. On creation it clears
 * the shared selection in ActivityList, opens the database and builds one list row per table
 * numbered 1 to RecordTimes. Each row shows an icon, the first record's time and a size label
 * derived from the row count. Tapping a row stores the table number and its row count in
 * ActivityList, saves the config and finishes, so the caller reads the choice from that shared
 * state.
 */
package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.callenia.app.ActivityList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends Activity {
	private ListView m_ListView;
	/**
	 * Opened in onCreate after the click listener is registered. Taps can only arrive once
	 * onCreate has returned, so the listener always finds it set.
	 */
	MyDataBaseAdapter m_MyDataBaseAdapter;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_history);

		// With both cleared, a user who leaves without tapping a row hands back table 0 with 0
		// rows.
		ActivityList.getInstance().nowClickTable = 0;
		ActivityList.getInstance().nowClickTableCount = 0;
		m_ListView = (ListView) findViewById(R.id.recordList);
		m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// List positions start at 0 while table names start at 1, matching the loop in
				// UpdataAdapter. Position 0 selects table "1".
				ActivityList.getInstance().nowClickTable = pos + 1;
				Cursor mCursor = m_MyDataBaseAdapter.fetchAllData(Integer
						.toString(ActivityList.getInstance().nowClickTable));
				// The row count travels with the table number, and the cursor is closed at once.
				ActivityList.getInstance().nowClickTableCount = mCursor.getCount();
				mCursor.close();
				onSectionAttached(5);
				m_MyDataBaseAdapter.close();
				finish();
			}
		});
		setBKimage();
		
		m_MyDataBaseAdapter = new MyDataBaseAdapter(this);
		m_MyDataBaseAdapter.open();

		// This must come after open(), because it queries every session table.
		UpdataAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also reached when the system or a rotation ends the screen; closing twice is harmless.
		m_MyDataBaseAdapter.close();
	}

	public void onSectionAttached(int number) {
		ActivityList.getInstance().SaveConfig(this);
	}

	public void UpdataAdapter() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// There is one list row per session table, so with RecordTimes at 0 the list is empty.
		for (int i = 1; i <= ActivityList.getInstance().RecordTimes; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fishImage", R.drawable.fish96);
			Cursor mCursor = m_MyDataBaseAdapter.fetchAllData(Integer
					.toString(i));
			String readTime = null;
			float size = 0;
			if (mCursor != null) {
				// The time label is read from the first row of each table. An empty table has
				// none and shows no time.
				if (mCursor.moveToNext()) {
					readTime = mCursor.getString(mCursor
							.getColumnIndex(MyDataBaseAdapter.KEY_TIME));
				}
				// The shown size is a tenth of the row count. 5000 rows gives 500.0, shown as KB.
				// 20480 rows gives 2048.0, which passes 1024 and is shown as 2.0M.
				size = mCursor.getCount() / 10f;
				mCursor.close();
			}
			map.put("timeText", readTime);
			if (size > 1024) {
				size = size / 1024;
				String str = String.format("%3.1f", size);
				map.put("sizeText", str + "M");
			} else {
				String str = Float.toString(size);
				map.put("sizeText", str + "KB");
			}
			list.add(map);
		}

		// Each key in from is bound, by position, to the view id at the same index in to inside
		// listview_sub.
		String[] from = { "fishImage", "timeText", "sizeText" };
		int[] to = { R.id.fishImage, R.id.timeText, R.id.sizeText };

		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.listview_sub, from, to);
		m_ListView.setAdapter(adapter);
	}
	
	@SuppressLint("NewApi")
	public void setBKimage(){
		// Values 0 to 7 pick bk0 to bk7, and any other value leaves the background unchanged.
		switch (ActivityList.getInstance().screenbk) {
		case 0:
			getWindow().getDecorView().setBackground(
					getResources().getDrawable(R.drawable.bk0));
			break;
		case 1:
			getWindow().getDecorView().setBackground(
					getResources().getDrawable(R.drawable.bk1));
			break;
		case 2:
			getWindow().getDecorView().setBackground(
					getResources().getDrawable(R.drawable.bk2));
			break;
		case 3:
			getWindow().getDecorView().setBackground(
					getResources().getDrawable(R.drawable.bk3));
			break;
		case 4:
			getWindow().getDecorView().setBackground(
					getResources().getDrawable(R.drawable.bk4));
			break;
		case 5:
			getWindow().getDecorView().setBackground(
					getResources().getDrawable(R.drawable.bk5));
			break;
		case 6:
			getWindow().getDecorView().setBackground(
					getResources().getDrawable(R.drawable.bk6));
			break;
		case 7:
			getWindow().getDecorView().setBackground(
					getResources().getDrawable(R.drawable.bk7));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The database is closed and the config saved before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			m_MyDataBaseAdapter.close();
			ActivityList.getInstance().SaveConfig(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
		case R.id.action_return:
			m_MyDataBaseAdapter.close();
			// Result code 3 goes back with the launching intent. The row-tap path finishes without
			// setting any result.
			setResult(3, getIntent());
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
