/*
 * Tests the settings and advanced screens. Each is opened from a main-screen button with request
 * code 3 and driven by the left and right step buttons of its rows. The screens write straight
 * into the config singleton, which the tests also set directly between clicks to reach edge cases.
 * The back key saves the config to preferences. The helpers open(), click(), text() and back()
 * keep each step to one line.
 */
package com.dorradex.fishfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The settings and advanced screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	MainActivity main;
	/**
	 * The singleton the screens read and write; reset() in setUp gives each test a new one.
	 */
	ActivityList config;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		// A main screen with accepted terms, needed by open() and for the string lookups.
		main = TestApp.start();
		config = ActivityList.getInstance();
	}

	@After
	public void tearDown() {
		TestApp.stop(main);
	}

	/**
	 * Clicks a main-screen button and returns the screen it started for a result, which must use
	 * request code 3.
	 */
	private ShadowActivity.IntentForResult open(View button) {
		button.performClick();
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, next.requestCode);
		return next;
	}

	private void click(android.app.Activity screen, int id, int times) {
		for (int i = 0; i < times; i++) {
			screen.findViewById(id).performClick();
		}
	}

	private String text(android.app.Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * A back key down, which the screens handle by saving the config.
	 */
	private void back(android.app.Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void settingsChangeBackgroundSavedOnBackAppliedOnReturn() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Denies WRITE_SETTINGS, so the settings screen must ask for it when created.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
				android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
		ShadowActivity.IntentForResult opened = open(TestApp.fragment(main).setBtn);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
		// without the grant, brightness asks for the system's write-settings screen
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
		// Clicking showText switches to the display page, whose second row is the screen
		// background.
		click(settings, R.id.showText, 1);
		assertEquals(main.getString(R.string.screenbk_text), text(settings, R.id.label2));
		// Three right steps from background 0 give 3.
		click(settings, R.id.rightBtn2, 3);
		assertEquals("3", text(settings, R.id.showText2));
		back(settings);
		assertEquals(3, TestApp.prefs().getInt("screenbk", 0));

		// On return the main screen applies the saved background, so the sonar view is drawn from
		// bk3.
		shadowOf(main).receiveResult(opened.intent, 0, null);
		View sonar = ((ViewGroup) TestApp.fragment(main).getView().findViewById(R.id.myview)).getChildAt(0);
		assertEquals(R.drawable.bk3, shadowOf(sonar.getBackground()).getCreatedFromResId());
	}

	@Test
	public void sonarRowsStepAndWrap() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// A left step from 1 wraps to the highest step, shown as 100%, and a right step wraps back
		// to 1.
		config.Sensitivity = 1;
		click(settings, R.id.leftBtn1, 1);
		assertEquals("100%", text(settings, R.id.showText1));
		click(settings, R.id.rightBtn1, 1);
		assertEquals(1, config.Sensitivity);
		// Range 6 (auto) wraps to 0, which is 10 ft
		config.Units = 0;
		click(settings, R.id.rightBtn2, 1);
		assertEquals(0, config.Range);
		assertEquals(10, config.RangeVal);
		assertEquals("10ft", text(settings, R.id.showText2));
		// Three more right steps reach range 3, which is 60 ft.
		click(settings, R.id.rightBtn2, 3);
		assertEquals(60, config.RangeVal);
		// Row 3 switches the units; the same range shows as 18 m.
		click(settings, R.id.rightBtn3, 1);
		assertEquals("18m", text(settings, R.id.showText2));
		// Four left steps from range 3 go to 2, 1 and 0 and then wrap to 6, which is auto with
		// value 120.
		click(settings, R.id.leftBtn2, 4);
		assertEquals(6, config.Range);
		assertEquals(120, config.RangeVal);
		assertEquals(main.getString(R.string.auto), text(settings, R.id.showText2));
	}

	@Test
	public void alarmsKeepShallowAboveDeepInBothUnits() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Clicking alarmText switches rows 2 and 3 to the shallow and deep alarm limits.
		click(settings, R.id.alarmText, 1);
		config.Units = 0;
		click(settings, R.id.leftBtn2, 1);
		assertEquals(30, config.qWaterAlarmFT);
		click(settings, R.id.rightBtn3, 1);
		assertEquals(31, config.sWaterAlarmFT);
		assertEquals(main.getString(R.string.deepBshallow), ShadowToast.getTextOfLatestToast());
		// The left step on deep is refused, so deep stays at 31 above shallow 30.
		click(settings, R.id.leftBtn3, 1);
		assertEquals(31, config.sWaterAlarmFT);
		config.sWaterAlarmFT = 20;
		config.qWaterAlarmFT = 19;
		// Shallow 19 sits just under deep 20, so the right step on shallow is refused and a toast
		// says so.
		click(settings, R.id.rightBtn2, 1);
		assertEquals(19, config.qWaterAlarmFT);
		assertEquals(main.getString(R.string.shallowSdeep), ShadowToast.getTextOfLatestToast());
		assertEquals("19ft", text(settings, R.id.showText2));

		config.Units = 1;
		config.sWaterAlarmMC = 3;
		// Five right steps on shallow stop at 2, one below deep 3.
		click(settings, R.id.rightBtn2, 5);
		assertEquals(2, config.qWaterAlarmMC);
		// Deep cannot step down to shallow's 2, so it stays 3.
		click(settings, R.id.leftBtn3, 1);
		assertEquals(3, config.sWaterAlarmMC);
		assertEquals("3m", text(settings, R.id.showText3));
		// The left step on row 1 turns the fish alarm off.
		click(settings, R.id.leftBtn1, 1);
		assertFalse(config.FishAlarm);
	}

	@Test
	public void brightnessIsWrittenWhenAllowed() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(255, Settings.System.getInt(settings.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		click(settings, R.id.showText, 1);
		// Without a denied op, brightness is written directly: three left steps from 255 show 70%
		// and store 175.
		click(settings, R.id.leftBtn1, 3);
		assertEquals("70%", text(settings, R.id.showText1));
		assertEquals(175, Settings.System.getInt(settings.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void advancedScreenTogglesResetsAndShowsAgreement() throws Exception {
		ShadowActivity.IntentForResult opened = open(TestApp.fragment(main).seniorBtn);
		SeniorActivity senior = Robolectric.buildActivity(SeniorActivity.class, opened.intent).setup().get();
		assertEquals(main.getString(R.string.ble), text(senior, R.id.showText4));
		// Row 1 steps left to high and two right steps to low; row 2 steps right into demo mode
		// and row 3 left into data mode.
		click(senior, R.id.leftBtn1, 1);
		assertEquals(main.getString(R.string.high), text(senior, R.id.showText1));
		click(senior, R.id.rightBtn1, 2);
		assertEquals(main.getString(R.string.low), text(senior, R.id.showText1));
		click(senior, R.id.rightBtn2, 1);
		assertEquals(main.getString(R.string.demoMode), text(senior, R.id.showText2));
		click(senior, R.id.leftBtn3, 1);
		assertTrue(config.bDataMode);

		// Set away from the defaults, so the reset behind label5 can be seen.
		config.Sensitivity = 2;
		config.screenbk = 4;
		click(senior, R.id.label5, 1);
		assertEquals(0, config.Noise);
		assertFalse(config.bDemoMode);
		assertEquals(5, config.Sensitivity);
		assertEquals(0, config.screenbk);
		assertEquals(main.getString(R.string.reoverOK), ShadowToast.getTextOfLatestToast());

		// label6 opens the agreement as a plain start, not for a result.
		click(senior, R.id.label6, 1);
		Intent agreement = shadowOf(senior).getNextStartedActivity();
		assertEquals(TextActivity.class.getName(), agreement.getComponent().getClassName());
		back(senior);
		assertTrue(senior.isFinishing());
		assertEquals(5, TestApp.prefs().getInt("Sensitivity", 0));
	}
}
