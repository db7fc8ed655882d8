/*
 * Tests the terms screen: it loads its text, its accept and reject boxes exclude each other, OK
 * stores the choice in the config and preferences, back saves it, and the return menu item sets
 * result 10.
 */
package com.dorradex.fishfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.callenia.app.ActivityList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The terms screen. */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
	TextActivity terms;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		// A fresh terms screen per test, after reset() has dropped the config singleton.
		terms = Robolectric.buildActivity(TextActivity.class).setup().get();
	}

	@Test
	public void showsTheGbkTextAndAcceptSetsAcceptAndSaves() {
		// The expected heading shows that the text file was read with the GBK charset.
		assertTrue(terms.bookContent.getText().toString().startsWith("用户协议"));
		terms.rejectBox.performClick();
		terms.acceptBox.performClick();
		assertFalse(terms.rejectBox.isChecked());
		terms.okBtn.performClick();
		assertEquals(1, ActivityList.getInstance().Accept);
		assertEquals(1, TestApp.prefs().getInt("Accept", 0));
		assertTrue(terms.isFinishing());
	}

	@Test
	public void rejectLeavesAcceptAtZero() {
		terms.acceptBox.performClick();
		terms.rejectBox.performClick();
		assertFalse(terms.acceptBox.isChecked());
		terms.okBtn.performClick();
		assertEquals(0, ActivityList.getInstance().Accept);
		// Rejecting still writes Accept, with the value 0.
		assertTrue(TestApp.prefs().contains("Accept"));
	}

	@Test
	public void backSavesAndMenuReturnGivesResult10() {
		terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(TestApp.prefs().contains("Accept"));
		// A second screen, for the action bar menu; its result code 10 equals the request code the
		// main screen uses.
		TextActivity again = Robolectric.buildActivity(TextActivity.class).setup().get();
		assertNotNull(again.getActionBar());
		assertTrue(shadowOf(again).clickMenuItem(R.id.action_return));
		assertEquals(10, shadowOf(again).getResultCode());
	}
}
