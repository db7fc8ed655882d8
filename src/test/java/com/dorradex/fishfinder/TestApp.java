package com.dorradex.fishfinder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;

/** Test helper: a fresh app state, the main screen behind accepted terms, and the main looper. */
class TestApp {

	/** Statics outlive a test in Robolectric: give each test a fresh start. */
	static void reset() throws Exception {
		Field instance = ActivityList.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// the app leaves its cursors open; that is not what these tests look at
		dalvik.system.CloseGuard.setEnabled(false);
		MainActivity.isstart = false;
		MainActivity.btReader = new BluetoothReader();
		MainActivity.mBluetoothStatus = -1;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The controller of the main screen that start() made last, to end or recreate it. */
	static ActivityController<MainActivity> controller;

	/** Starts the main screen as a user who accepted the terms before. */
	static MainActivity start() {
		prefs().edit().putInt("Accept", 1).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		idle();
		return main;
	}

	static MainActivity.PlaceholderFragment fragment(MainActivity main) {
		return (MainActivity.PlaceholderFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.container);
	}

	/** Ends the timers of a main screen, so that they don't run into the next test. */
	static void stop(MainActivity main) {
		if (main.isDestroyed()) {
			return;
		}
		main.StartAutoConnectEnd();
		main.WaterAlarmTimerStop();
		main.GetSonarDataTimerEnd();
		fragment(main).TimerEnd();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's timers run until the condition holds, 8 s at most. */
	static void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(20);
		}
	}

	/** Lets the app's timers run for real time, handling what they post. */
	static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		idle();
	}

	/** ActivityList.exit() ends the process: catch that, so the test JVM lives. */
	@SuppressWarnings("removal")
	static boolean exits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			return false;
		} catch (RuntimeException e) {
			for (Throwable t = e; t != null; t = t.getCause()) {
				if ("exit".equals(t.getMessage())) {
					return true;
				}
			}
			throw e;
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** Draws the sonar view once, as a redraw of the fragment's timer does. */
	static Canvas draw(MainActivity main) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		((ViewGroup) fragment(main).getView().findViewById(R.id.myview)).getChildAt(0).draw(canvas);
		return canvas;
	}

	/** The texts drawn on a canvas (legacy graphics), each in brackets. */
	static String texts(Canvas canvas) {
		ShadowCanvas shadow = Shadow.extract(canvas);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			sb.append('[').append(shadow.getDrawnTextEvent(i).text).append(']');
		}
		return sb.toString();
	}

	/** A 20-byte sonar frame: depth and temperature as whole part and hundredths. */
	static byte[] frame(int depth, int depth100, int temp, int temp100, int fishType, int battery) {
		byte[] f = new byte[20];
		f[0] = 'S';
		f[1] = 'F';
		f[3] = 12;
		f[6] = (byte) depth;
		f[7] = (byte) depth100;
		f[8] = (byte) 120;
		f[9] = 10;
		f[11] = (byte) (battery << 4 | fishType);
		f[12] = (byte) temp;
		f[13] = (byte) temp100;
		return f;
	}
}
