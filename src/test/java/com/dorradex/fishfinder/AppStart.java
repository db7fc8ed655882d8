/*
 * Starts the app in Robolectric the way a first-time user would, with Bluetooth switched on. It
 * drives the terms screen that MainActivity opens for a result and hands MainActivity its answer.
 * It then lets background work settle, renders the window to a PNG and prints the status line.
 */
package com.dorradex.fishfinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app in Robolectric, the Android host, as a new user would. It
 * accepts the terms, lets the main screen draw, saves it as target/main-screen.png and prints
 * the status line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Bluetooth is switched on first, so MainActivity does not start by asking for it to be
		// enabled.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity opens the terms screen for a result at setup, so it is the next activity it
		// started.
		ShadowActivity.IntentForResult terms = shadowOf(main).getNextStartedActivityForResult();
		TextActivity text = Robolectric.buildActivity(TextActivity.class, terms.intent).setup().get();
		System.out.println("Terms: " + text.bookContent.getText().toString().split("\n")[0]);
		text.acceptBox.performClick();
		text.okBtn.performClick();
		// The answer handed back to MainActivity is RESULT_CANCELED with no data intent.
		shadowOf(main).receiveResult(terms.intent, Activity.RESULT_CANCELED, null);
		// Twenty 50 ms sleeps, each followed by running the main looper, give work posted from
		// other threads about a second to arrive.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = main.getWindow().getDecorView();
		// The bitmap takes the laid-out window's size. A window that was never laid out would have
		// zero size, and createBitmap rejects that.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/main-screen.png");
		// The target directory must exist, or FileOutputStream throws FileNotFoundException. The
		// quality 100 is ignored for PNG, which is lossless.
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		System.out.println("Status: " + ((TextView) main.findViewById(R.id.connectText)).getText());
	}
}
