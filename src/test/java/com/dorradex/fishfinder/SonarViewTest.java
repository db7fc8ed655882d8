/*
 * Tests what the sonar view draws in demo and live mode, and the depth and fish alarms. The view
 * is drawn onto a bitmap and the drawn texts are read back in order. start() stores the demo flag
 * before launch. live() fakes a connected reading by setting status 2 and the fragment's depth and
 * temperature fields, then draws once. Alarm sounds are checked through the shadow of
 * MainActivity's static SoundPool, read by reflection.
 */
package com.dorradex.fishfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.app.ActivityList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The sonar view in demo and live mode, depth alarms, fish alarm. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SonarViewTest {
	MainActivity main;
	MainActivity.PlaceholderFragment f;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
	}

	@After
	public void tearDown() {
		TestApp.stop(main);
	}

	private void start(boolean demo) {
		TestApp.prefs().edit().putBoolean("bDemoMode", demo).commit();
		main = TestApp.start();
		f = TestApp.fragment(main);
	}

	/** A live reading of depth (feet) and temperature (Fahrenheit), drawn once. */
	private String live(int depth, int temp) {
		// Status 2 means connected, which live readings and alarms need.
		MainActivity.mBluetoothStatus = 2;
		f.ls_wdp1 = depth;
		f.ls_wtp1 = temp;
		return TestApp.texts(TestApp.draw(main));
	}

	private SoundPool sounds() throws Exception {
		Field pool = MainActivity.class.getDeclaredField("FishFoundSoundPool");
		pool.setAccessible(true);
		// The pool is a private static field, hence get(null).
		return (SoundPool) pool.get(null);
	}

	@Test
	public void demoModeScrollsAndShowsDemoReadout() throws Exception {
		start(true);
		ActivityList.getInstance().Units = 0;
		View sonar = ((ViewGroup) f.getView().findViewById(R.id.myview)).getChildAt(0);
		// Clears the flag, so the check below proves the demo timer invalidated the view within
		// 100 ms.
		shadowOf(sonar).clearWasInvalidated();
		TestApp.run(100);
		assertTrue(shadowOf(sonar).wasInvalidated());
		assertEquals(main.getString(R.string.demoMode), f.connectText.getText().toString());

		String drawn = "";
		// Five draws give five fish and depth updates in demo mode.
		for (int i = 0; i < 5; i++) {
			drawn = TestApp.texts(TestApp.draw(main));
		}
		assertEquals(5, f.L_GetFishTimes);
		assertEquals(5, f.L_WaterdeepTimes);
		assertEquals(120, ActivityList.getInstance().RangeVal);
		// Bmpdepthft[5] is 80 ft, scaled to the 120 ft range, plus a jitter under 1 ft
		assertTrue(drawn, drawn.matches(".*\\[9[67]\\.\\d\\].*"));
		assertTrue(drawn, drawn.matches(".*\\[7[01]\\.\\d\\].*"));
		// The 120 ft range split into five gives the scale labels 24 to 120.
		assertTrue(drawn, drawn.contains("[ 24][ 48][ 72][ 96][120]"));
	}

	@Test
	public void liveReadoutInFeetOrMetresAndDataMode() {
		start(false);
		ActivityList config = ActivityList.getInstance();
		// A range value of 30 gives scale steps of 6 ft.
		config.Range = 2;
		config.RangeVal = 30;
		config.Units = 0;
		String feet = live(10, 50);
		assertTrue(feet, feet.contains("[10.0]") && feet.contains("[50.0]") && feet.contains("[ft]"));
		assertTrue(feet, feet.contains("[  6][ 12][ 18][ 24][ 30]"));
		// In metres, 10 ft shows as 3.0 and 50 °F as 10.0 °C; range 0, about 3 m, gives 0.6 m
		// steps.
		config.Units = 1;
		config.Range = 0;
		String metres = live(10, 50);
		assertTrue(metres, metres.contains("[3.0]") && metres.contains("[10.0]") && metres.contains("[°C]"));
		assertTrue(metres, metres.contains("[0.6][1.2][1.8][2.4]"));
		config.bDataMode = true;
		String data = live(10, 50);
		assertTrue(data, data.contains("[" + main.getString(R.string.waterdepth) + "]") && data.contains("[3.0]"));
		// no frame for 15 ticks of the sonar-data timer: dashes instead of numbers
		config.bDataMode = false;
		f.noDataCount = 15;
		String none = live(10, 50);
		assertFalse(none, none.contains("[3.0]"));
		assertTrue(none, none.contains("[- - -]"));
	}

	/**
	 * Restarts the alarm timer, so a tick runs within the 100 ms that follow.
	 */
	private void alarmTick() throws Exception {
		main.WaterAlarmTimerStop();
		main.WaterAlarmTimerStart();
		TestApp.run(100);
	}

	@Test
	public void depthAlarmsInFeetAndMetres() throws Exception {
		start(false);
		ActivityList config = ActivityList.getInstance();
		// Depth 20 ft stays set for all the alarm checks below.
		live(20, 60);
		config.Units = 0;
		// 20 ft is less than the shallow limit 30, so the too-shallow alarm shows and its sound
		// plays.
		config.qWaterAlarmFT = 30;
		alarmTick();
		assertEquals(main.getString(R.string.tooshallow), f.alarmText.getText().toString());
		assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.fish3_3));
		// 20 ft is also deeper than the deep limit 10; the too-deep text replaces the too-shallow
		// one.
		config.sWaterAlarmFT = 10;
		alarmTick();
		assertEquals(1, f.nowShallowAlarm);
		assertEquals(main.getString(R.string.toodeep), f.alarmText.getText().toString());
		assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.fish3_4));

		// 20 ft is 6.1 m
		config.Units = 1;
		// 6.1 m lies between shallow 6 and deep 7, so there is no alarm.
		config.qWaterAlarmMC = 6;
		config.sWaterAlarmMC = 7;
		alarmTick();
		assertEquals("", f.alarmText.getText().toString());
		// A shallow limit of 7 is above 6.1 m, so the depth is too shallow.
		config.qWaterAlarmMC = 7;
		alarmTick();
		assertEquals(main.getString(R.string.tooshallow), f.alarmText.getText().toString());
		// A deep limit of 6 is below 6.1 m, so the depth is too deep.
		config.qWaterAlarmMC = 0;
		config.sWaterAlarmMC = 6;
		alarmTick();
		assertEquals(main.getString(R.string.toodeep), f.alarmText.getText().toString());
		// not connected: no alarm
		MainActivity.mBluetoothStatus = 3;
		alarmTick();
		assertEquals(0, f.nowDeepAlarm);
		assertEquals("", f.alarmText.getText().toString());
	}

	@Test
	public void fishAlarmSoundsOncePerFishWhileOn() throws Exception {
		start(true);
		// Six demo draws with the alarm off play nothing. Six more with it on play the fish sound
		// once, not once per draw.
		ActivityList.getInstance().FishAlarm = false;
		for (int i = 0; i < 6; i++) {
			TestApp.draw(main);
		}
		assertFalse(shadowOf(sounds()).wasResourcePlayed(R.raw.fish1_1));
		ActivityList.getInstance().FishAlarm = true;
		for (int i = 0; i < 6; i++) {
			TestApp.draw(main);
		}
		assertEquals(1, shadowOf(sounds()).getResourcePlaybacks(R.raw.fish1_1).size());
	}
}
