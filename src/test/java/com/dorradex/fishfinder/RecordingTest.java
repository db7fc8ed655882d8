/*
 * Tests recording live frames into a database table per recording, listing recordings in the
 * history screen and playing one back. setUp stores a device address and type before start(), so
 * the main screen connects to that shadow device, through which the recording test feeds a frame.
 * Tables are named by the recording count as a string. rows() counts a table's rows through the
 * database adapter MainActivity keeps in a static field.
 */
package com.dorradex.fishfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.widget.ListView;

import com.callenia.app.ActivityList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

/** Recording live frames, the history list and playback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RecordingTest {
	/**
	 * Stored as the preferred device; the test also fetches this remote device to reach its
	 * socket.
	 */
	static final String MAC = "00:11:22:33:44:55";
	MainActivity main;
	MainActivity.PlaceholderFragment f;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		TestApp.prefs().edit().putString("device", MAC).putInt("type", 3).commit();
		main = TestApp.start();
		f = TestApp.fragment(main);
	}

	@After
	public void tearDown() {
		TestApp.stop(main);
	}

	private int rows(int table) {
		return MainActivity.m_MyDataBaseAdapter.fetchAllData(Integer.toString(table)).getCount();
	}

	@Test
	public void recordLiveFramesThenPickAndPlayThemBack() throws Exception {
		// A socket for the device address; the test writes to its input stream feeder as the
		// device would.
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
				.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// Waits up to 8 s for auto-connect to reach status 2, which the status line shows as
		// connected.
		TestApp.runUntil(() -> MainActivity.mBluetoothStatus == 2);
		assertEquals(2, MainActivity.mBluetoothStatus);
		OutputStream device = shadowOf(socket).getInputStreamFeeder();
		// One frame: depth 25 and 50 hundredths, temperature 68, fish type 0 and battery 4, as
		// TestApp.frame packs them.
		device.write(TestApp.frame(25, 50, 68, 0, 0, 4));
		device.flush();
		TestApp.run(200);

		// Recording only starts when connected live, which the wait above ensured.
		f.recoredBtn.performClick();
		assertEquals(1, ActivityList.getInstance().RecordTimes);
		assertTrue(MainActivity.tableIsExist("1"));
		// Each draw while recording adds one row. Two here and one after the settings visit make
		// 3; the draw after the second click adds none, since recording has stopped by then.
		TestApp.draw(main);
		TestApp.draw(main);
		TestApp.run(200);
		assertEquals(main.getString(R.string.Record), f.connectText.getText().toString());
		assertTrue(f.timeText.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// a visit to the settings leaves the recording's rows counting on
		f.setBtn.performClick();
		// Settings return with result code 3, and the recording goes on.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 3, null);
		TestApp.draw(main);
		f.recoredBtn.performClick();
		TestApp.draw(main);
		assertEquals(3, rows(1));
		// Row 2, column 3 holds the frame's whole-foot depth of 25.
		assertEquals(25, MainActivity.m_MyDataBaseAdapter.fetchData("1", 2).getInt(3));

		f.historyBtn.performClick();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, open.requestCode);
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open.intent).setup().get();
		ListView list = (ListView) history.findViewById(R.id.recordList);
		assertEquals(1, list.getAdapter().getCount());
		// The size is estimated per row: 3 rows show as 0.3KB.
		assertEquals("0.3KB", ((Map<?, ?>) list.getAdapter().getItem(0)).get("sizeText"));
		// Picking a row stores the table and its row count in the config and finishes the history
		// screen.
		list.performItemClick(null, 0, 0);
		assertTrue(history.isFinishing());
		assertEquals(1, ActivityList.getInstance().nowClickTable);
		assertEquals(3, ActivityList.getInstance().nowClickTableCount);

		// Result code 0 from history starts playback of the picked table.
		shadowOf(main).receiveResult(open.intent, 0, null);
		assertTrue(f.bIsPlaying);
		TestApp.run(100);
		assertEquals(main.getString(R.string.historyRecord), f.connectText.getText().toString());
		// playback feeds the recorded rows, in order, and stops at the table's row count
		for (int i = 0; i < 4; i++) {
			TestApp.draw(main);
		}
		assertEquals(3, f.nowTablePlayingTimes);
		// The advanced-screen button ends playback.
		f.seniorBtn.performClick();
		assertFalse(f.bIsPlaying);
	}

	@Test
	public void recordButtonDoesNothingUnlessConnectedLive() {
		// Not yet connected after start, so the click is ignored.
		f.recoredBtn.performClick();
		assertFalse(f.bRecordStatue);
		MainActivity.mBluetoothStatus = 2;
		// Connected but in demo mode is ignored as well.
		ActivityList.getInstance().bDemoMode = true;
		f.recoredBtn.performClick();
		assertFalse(f.bRecordStatue);
		assertEquals(0, ActivityList.getInstance().RecordTimes);
	}

	@Test
	public void historySizesInKilobytesAndMegabytes() {
		// Table 1 gets 5 rows, table 2 gets 10245 and table 3 none.
		ActivityList.getInstance().RecordTimes = 3;
		MainActivity.m_MyDataBaseAdapter.createTable("1");
		MainActivity.m_MyDataBaseAdapter.createTable("2");
		MainActivity.m_MyDataBaseAdapter.createTable("3");
		// One transaction around the 10250 inserts keeps them fast.
		MainActivity.m_MyDataBaseAdapter.mSQLiteDatabase.beginTransaction();
		for (int i = 0; i < 10250; i++) {
			MainActivity.m_MyDataBaseAdapter.insertData(i < 5 ? "1" : "2", i, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "t" + i, "0");
		}
		MainActivity.m_MyDataBaseAdapter.mSQLiteDatabase.setTransactionSuccessful();
		MainActivity.m_MyDataBaseAdapter.mSQLiteDatabase.endTransaction();
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.recordList);
		// 5 rows at 0.1KB each show as 0.5KB; timeText comes from the table's first row.
		assertEquals("0.5KB", ((Map<?, ?>) list.getAdapter().getItem(0)).get("sizeText"));
		assertEquals("t0", ((Map<?, ?>) list.getAdapter().getItem(0)).get("timeText"));
		// 10245 rows at 0.1KB make 1024.5KB, shown as 1.0M.
		assertEquals("1.0M", ((Map<?, ?>) list.getAdapter().getItem(1)).get("sizeText"));
		// a recording that got no rows is listed empty
		assertEquals("0.0KB", ((Map<?, ?>) list.getAdapter().getItem(2)).get("sizeText"));
		assertNull(((Map<?, ?>) list.getAdapter().getItem(2)).get("timeText"));
	}
}
