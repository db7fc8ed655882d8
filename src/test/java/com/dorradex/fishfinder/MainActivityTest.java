/*
 * Robolectric tests for the main screen. They cover the first start, which launches the terms
 * screen for a result, and how the terms result and a double back press end the app. They also
 * cover the menu bar, timer and polling-thread shutdown on destroy, the no-Bluetooth exit, the
 * status line's priority and connecting cycle, rotation, and a config round trip through
 * preferences. Each test starts from TestApp.reset(), so statics left by earlier tests don't leak
 * in. tearDown stops the timers of whatever screen the test left in main. Most tests use
 * TestApp.start(), which stores Accept 1 so the terms screen is skipped; firstStart() stores
 * nothing, so the terms screen is requested.
 */
package com.dorradex.fishfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.app.ActivityList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Start, terms gate, status line, menu bar, exit, rotation. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The screen under test; it stays null in the no-Bluetooth test, which builds and destroys its
	 * own controller.
	 */
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Drops the config singleton, resets MainActivity's statics, grants the Bluetooth
		// permissions and enables the shadow adapter.
		TestApp.reset();
	}

	@After
	public void tearDown() {
		// Guards tests that never set main; TestApp.stop itself returns at once for a destroyed
		// screen.
		if (main != null) {
			TestApp.stop(main);
		}
	}

	/**
	 * Starts the main screen with no Accept stored and runs what was posted to the main looper. It
	 * then returns the activity the screen launched for a result, which the tests expect to be the
	 * terms screen.
	 */
	private ShadowActivity.IntentForResult firstStart() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.idle();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void firstStartShowsMainScreenBehindTheTerms() throws Exception {
		ShadowActivity.IntentForResult terms = firstStart();
		// Lets the app's timers run 400 ms of real time, so what they post has been handled before
		// the checks.
		TestApp.run(400);
		assertEquals(TextActivity.class.getName(), terms.intent.getComponent().getClassName());
		assertEquals(10, terms.requestCode);
		MainActivity.PlaceholderFragment f = TestApp.fragment(main);
		assertNotNull(f);
		assertEquals(main.getString(R.string.senior), f.seniorText.getText().toString());
		assertEquals(View.GONE, f.middleSet.getVisibility());
		// The BLE device table exists after first start even while the terms are still pending.
		assertTrue(MainActivity.tableIsExist_ble("xdxDevice"));
	}

	@Test
	public void refusedTermsEndTheAppAcceptedOnesKeepIt() {
		final ShadowActivity.IntentForResult terms = firstStart();
		// Both calls pass result code 0, so the outcome comes from the shared Accept value: with 1
		// the app keeps running, with 0 it calls exit, which TestApp.exits catches.
		ActivityList.getInstance().Accept = 1;
		assertFalse(TestApp.exits(() -> shadowOf(main).receiveResult(terms.intent, 0, null)));
		ActivityList.getInstance().Accept = 0;
		assertTrue(TestApp.exits(() -> shadowOf(main).receiveResult(terms.intent, 0, null)));
		// The refusal is saved before exit, so the stored value is 0 and not the -1 default.
		assertEquals(0, TestApp.prefs().getInt("Accept", -1));
	}

	@Test
	public void backTwiceWithinTwoSecondsSavesAndExits() {
		main = TestApp.start();
		// A distinctive value, so the save on exit shows up in preferences.
		ActivityList.getInstance().Sensitivity = 8;
		// The first back press only shows the press-again toast and opens the two-second window;
		// the second one, right after, exits.
		assertFalse(TestApp.exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertEquals(main.getString(R.string.exitprograme_info), ShadowToast.getTextOfLatestToast());
		assertTrue(TestApp.exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertEquals(8, TestApp.prefs().getInt("Sensitivity", 0));
	}

	@Test
	public void menuShowsTheMiddleBarATouchHidesIt() {
		main = TestApp.start();
		MainActivity.PlaceholderFragment f = TestApp.fragment(main);
		// The menu button shows the middle bar and writes middleView 1 to preferences at once.
		f.menuBtn.performClick();
		assertEquals(View.VISIBLE, f.middleSet.getVisibility());
		assertEquals(1, TestApp.prefs().getInt("middleView", 0));
		View sonar = ((ViewGroup) f.getView().findViewById(R.id.myview)).getChildAt(0);
		// A touch at (5,5) on the sonar view, the first child of myview, hides the bar and sets
		// middleView back to 0 in the config.
		sonar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.GONE, f.middleSet.getVisibility());
		assertEquals(0, ActivityList.getInstance().middleView);

		// While recording, the menu button leaves the bar hidden and shows the recording toast
		// instead.
		f.bRecordStatue = true;
		f.menuBtn.performClick();
		assertEquals(View.GONE, f.middleSet.getVisibility());
		assertEquals(main.getString(R.string.recording), ShadowToast.getTextOfLatestToast());

		// a main screen that Android recreates works on with the restored fragment
		main = TestApp.controller.recreate().get();
		// The fragment must be fetched again from the recreated activity. The bar shows again, so
		// the recording flag set above does not carry over.
		f = TestApp.fragment(main);
		f.menuBtn.performClick();
		assertEquals(View.VISIBLE, f.middleSet.getVisibility());
	}

	/**
	 * Collects the threads whose current stack holds a frame of MainActivity's inner ThreadShow
	 * class. Comparing two such sets tells this test's polling thread apart from threads left by
	 * others.
	 */
	private static Set<Thread> pollingThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement call : thread.getValue()) {
				if (call.getClassName().endsWith("MainActivity$ThreadShow")) {
					threads.add(thread.getKey());
				}
			}
		}
		return threads;
	}

	@Test
	public void closingTheMainScreenEndsItsTimersAndPolling() throws Exception {
		// Polling threads of earlier tests may still be alive; only the new ones count.
		Set<Thread> before = pollingThreads();
		TestApp.start();
		TestApp.run(100);
		Set<Thread> polling = pollingThreads();
		polling.removeAll(before);
		assertEquals(1, polling.size());
		TestApp.controller.destroy();
		// Clears toasts, so that a toast after destroy, such as an auto-connect attempt, would be
		// seen.
		ShadowToast.reset();
		// Gives the timers enough real time for a scheduled tick to fire if one were still set.
		TestApp.run(3500);
		// no auto-connect attempt after the end, and the polling thread has stopped
		assertNull(ShadowToast.getLatestToast());
		assertFalse(polling.iterator().next().isAlive());
	}

	@Test
	public void withoutBluetoothTheScreenClosesAtOnce() {
		// With no adapter, onCreate finishes the screen and shows a toast, so only create() is
		// run.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		assertTrue(controller.get().isFinishing());
		assertEquals(controller.get().getString(R.string.noBluetoothDevice), ShadowToast.getTextOfLatestToast());
		controller.destroy();
	}

	@Test
	public void statusLineOrderAndConnectingCycle() {
		main = TestApp.start();
		MainActivity.PlaceholderFragment f = TestApp.fragment(main);
		// Stops the fragment's own timer, so only the manual run() calls below advance the status
		// line.
		f.TimerEnd();
		TestApp.idle();
		// connectTimes drives the cycle; starting it at 0 lines the cycle up with the loop index.
		f.connectTimes = 0;
		String[] seen = new String[16];
		// Status is -1 from reset, so not connected. Of 16 calls, indexes 8 and 15 show connecting
		// and 9 and 14 show disconnect.
		for (int i = 0; i < 16; i++) {
			f.udpUIRunnable.run();
			seen[i] = f.connectText.getText().toString();
		}
		assertEquals(main.getString(R.string.connecting), seen[8]);
		assertEquals(main.getString(R.string.disconnect), seen[9]);
		assertEquals(main.getString(R.string.disconnect), seen[14]);
		assertEquals(main.getString(R.string.connecting), seen[15]);

		// Each condition added below overrides the previous one: connected, then demo mode, then
		// recording, with playback highest.
		MainActivity.mBluetoothStatus = 2;
		f.udpUIRunnable.run();
		assertEquals(main.getString(R.string.connected), f.connectText.getText().toString());
		ActivityList.getInstance().bDemoMode = true;
		f.udpUIRunnable.run();
		assertEquals(main.getString(R.string.demoMode), f.connectText.getText().toString());
		f.bRecordStatue = true;
		f.udpUIRunnable.run();
		assertEquals(main.getString(R.string.Record), f.connectText.getText().toString());
		f.bIsPlaying = true;
		f.udpUIRunnable.run();
		assertEquals(main.getString(R.string.historyRecord), f.connectText.getText().toString());
	}

	@Test
	public void rotationReadsTheNewSizeAndRebuildsColumns() throws Exception {
		// Accept 1 skips the terms screen; a local controller is kept for the configuration
		// change.
		TestApp.prefs().edit().putInt("Accept", 1).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		TestApp.idle();
		MainActivity.PlaceholderFragment f = TestApp.fragment(main);
		assertTrue(f.L_scrwidth < f.L_scrheight);
		// Switches the qualifiers to landscape, so the resources in the new configuration report
		// the swapped size.
		RuntimeEnvironment.setQualifiers("+land");
		Configuration land = new Configuration(main.getResources().getConfiguration());
		controller.configurationChange(land);
		// The screen handles the change itself and is not recreated, so f is still the live
		// fragment.
		assertSame(main, controller.get());
		assertTrue(f.L_scrwidth > f.L_scrheight);
		// L_fishid2 is private, so reflection reads it to check one column entry per L_num_w after
		// the rebuild.
		java.lang.reflect.Field columns = f.getClass().getDeclaredField("L_fishid2");
		columns.setAccessible(true);
		assertEquals(f.L_num_w, ((java.util.List<?>) columns.get(f)).size());
	}

	@Test
	public void configSurvivesSaveAndLoad() throws Exception {
		ActivityList config = ActivityList.getInstance();
		// Gives each public instance int a distinct value from 3 upward and flips each boolean. A
		// key saved or loaded into the wrong field then fails the comparison.
		int n = 0;
		for (java.lang.reflect.Field field : ActivityList.class.getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || !java.lang.reflect.Modifier.isPublic(field.getModifiers())) {
				continue;
			}
			if (field.getType() == int.class) {
				field.setInt(config, 3 + n++);
			} else if (field.getType() == boolean.class) {
				field.setBoolean(config, !field.getBoolean(config));
			}
		}
		config.SaveConfig(RuntimeEnvironment.getApplication());
		// Drops the singleton, so LoadConfig fills a new instance from the preferences that
		// remain.
		TestApp.reset();
		ActivityList loaded = ActivityList.getInstance();
		loaded.LoadConfig(RuntimeEnvironment.getApplication());
		// Each saved key must be a public field name, as getField throws otherwise.
		for (String key : TestApp.prefs().getAll().keySet()) {
			java.lang.reflect.Field field = ActivityList.class.getField(key);
			assertEquals(key, field.get(config), field.get(loaded));
		}
		// The number of keys SaveConfig writes; adding a saved field changes it.
		assertEquals(42, TestApp.prefs().getAll().size());
	}
}
