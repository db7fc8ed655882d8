package com.dorradex.fishfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.callenia.app.ActivityList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/** A saved classic device, played by Robolectric's Bluetooth socket. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ClassicBluetoothTest {
	static final String MAC = "00:11:22:33:44:55";
	MainActivity main;
	BluetoothSocket socket;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		TestApp.prefs().edit().putString("device", MAC).putString("name", "FishFinder")
				.putInt("type", 1).commit();
		main = TestApp.start();
		// Robolectric hands every RFCOMM socket request the same socket: this is the app's one
		socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
				.createRfcommSocketToServiceRecord(UUID.randomUUID());
		TestApp.runUntil(() -> MainActivity.mBluetoothStatus == 2);
	}

	@After
	public void tearDown() {
		TestApp.stop(main);
	}

	private void send(byte[] bytes) throws Exception {
		OutputStream device = shadowOf(socket).getInputStreamFeeder();
		device.write(bytes);
		device.flush();
		TestApp.run(300);
	}

	@Test
	public void autoConnectThenFramesReachTheViewAndAreAnswered() throws Exception {
		assertEquals(2, MainActivity.mBluetoothStatus);
		assertTrue(TestApp.prefs().contains(MAC));

		send(TestApp.frame(25, 50, 68, 0, 3, 5));
		MainActivity.PlaceholderFragment f = TestApp.fragment(main);
		assertEquals(25, f.ls_wdp1);
		assertEquals(50, f.ls_wdp2);
		assertEquals(68, f.ls_wtp1);
		assertEquals(3, f.ls_ftype);
		assertEquals(1, f.ls_fid);
		assertEquals(5, ActivityList.getInstance().batval);

		// the answer: WriteSonarData(Sensitivity 5, Noise 0, Range 6) with its checksum
		InputStream written = shadowOf(socket).getOutputStreamSink();
		byte[] reply = new byte[12];
		for (int n = 0; n < 12; ) {
			n += written.read(reply, n, 12 - n);
		}
		assertArrayEquals(new byte[] { 0x53, 0x46, 0, 0, 1, 3, 5, 7, 0, (byte) 0xA9, 0, 0 }, reply);

		// the view draws the live depth and temperature, in metres and Celsius by default
		String drawn = TestApp.texts(TestApp.draw(main));
		assertTrue(drawn, drawn.contains("[7.8]"));
		assertTrue(drawn, drawn.contains("[20.0]"));
	}

	@Test
	public void framesWithoutTheHeaderAreCountedAsErrors() throws Exception {
		byte[] junk = TestApp.frame(40, 0, 70, 0, 0, 1);
		junk[1] = 'X';
		// one frame may come in pieces
		send(java.util.Arrays.copyOfRange(junk, 0, 7));
		send(java.util.Arrays.copyOfRange(junk, 7, 20));
		assertEquals(1, MainActivity.btReader.ErrorDataTimes);
		assertTrue(MainActivity.btReader.ErrorDataStatue);
		assertEquals(0, TestApp.fragment(main).ls_wdp1);

		byte[] good = TestApp.frame(40, 0, 70, 0, 0, 1);
		good[12] = (byte) 0xC8;
		send(good);
		assertEquals(0, MainActivity.btReader.ErrorDataTimes);
		assertFalse(MainActivity.btReader.ErrorDataStatue);
		assertEquals(16, MainActivity.btReader.mSonarSize);
		// bytes are copied unsigned
		assertEquals(200, TestApp.fragment(main).ls_wtp1);
	}

	@Test
	public void lostLinkGivesStatus4AndAutoConnectTriesAgain() throws Exception {
		// the device goes away
		shadowOf(socket).getInputStreamFeeder().close();
		TestApp.runUntil(() -> MainActivity.mBluetoothStatus == 4);
		assertEquals(4, MainActivity.mBluetoothStatus);
		// the next tick connects again; the closed socket refuses, which is status 3
		TestApp.runUntil(() -> MainActivity.mBluetoothStatus == 3);
		assertEquals(3, MainActivity.mBluetoothStatus);
	}
}
