/*
 * Checks the BLE path end to end against a device whose GATT is played by Robolectric shadows.
 * setUp saves a type-2 device in the preferences and registers the service's binder so the app's
 * bindService gets it. It then starts the app, waits for the GATT client it opens and gives that
 * client a fake sonar service. Connecting it walks the service through connect, discovery and
 * enabling notifications. Tests push frames through the captured GATT callback and read the app's
 * answer from the write characteristic's value.
 */
package com.dorradex.fishfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;

import com.callenia.app.ActivityList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** A saved BLE device, played by Robolectric's GATT shadows. */
@RunWith(RobolectricTestRunner.class)
public class BleTest {
	static final String MAC = "AA:BB:CC:DD:EE:02";
	MainActivity main;
	BluetoothDevice device;
	BluetoothGatt gatt;
	BluetoothGattCharacteristic notify, write;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		// type 2 marks the saved device as BLE, so the app binds BluetoothLeService instead of
		// opening an RFCOMM socket.
		TestApp.prefs().edit().putString("device", MAC).putString("name", "FishFinderBLE")
				.putInt("type", 2).commit();
		// Android binds the app's service: here Robolectric is told which binder it hands over
		Application app = RuntimeEnvironment.getApplication();
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
		main = TestApp.start();
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
		// The app opens its GATT client on its own, so the test waits until one exists before
		// wiring services into it.
		TestApp.runUntil(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
		gatt = shadowOf(device).getBluetoothGatts().get(0);

		BluetoothGattService sonar = new BluetoothGattService(
				UUID.fromString(SampleGattAttributes.UUID_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		notify = new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.UUID_NOTIFY),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(
				UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		write = new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.UUID_WRITE),
				BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		sonar.addCharacteristic(notify);
		sonar.addCharacteristic(write);
		// The service must be registered before the connection change below, because connecting
		// triggers discovery.
		shadowOf(gatt).addDiscoverableService(sonar);
		shadowOf(gatt).allowCharacteristicNotification(notify);
		// This runs onConnectionStateChange, which broadcasts the connection and starts discovery,
		// and the app then subscribes to notifications.
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		TestApp.idle();
	}

	@After
	public void tearDown() {
		TestApp.stop(main);
	}

	private void notifyFrame(byte[] frame) {
		notify.setValue(frame);
		// The service's handler reads the characteristic's getValue(), so the value is set before
		// the callback is called.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
		TestApp.idle();
	}

	@Test
	public void connectsStoresDeviceOnceAndAnswersFrames() throws Exception {
		// Status 2 is what the app holds while connected. The disconnect further down turns it
		// into 3.
		assertEquals(2, MainActivity.mBluetoothStatus);
		assertEquals(main.getString(R.string.connectok), ShadowToast.getTextOfLatestToast());
		// One table row confirms the first connection stored the device in the device table.
		assertEquals(1, MainActivity.getTableRowCount());
		assertEquals(2, MainActivity.deviceBleType(MAC));
		// notifications were turned on at the device
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
				notify.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG)).getValue());

		byte[] frame = TestApp.frame(12, 5, 71, 20, 2, 6);
		// 0xC8 read unsigned is 200, which is what ls_wstrength must show.
		frame[8] = (byte) 0xC8;
		notifyFrame(frame);
		MainActivity.PlaceholderFragment f = TestApp.fragment(main);
		assertEquals(12, f.ls_wdp1);
		assertEquals(71, f.ls_wtp1);
		assertEquals(200, f.ls_wstrength);
		assertEquals(6, ActivityList.getInstance().batval);
		// the settings frame: Sensitivity 5, Noise 0, Range 6, checksum of bytes 0..8
		assertArrayEquals(new byte[] { 0x53, 0x46, 0, 0, 1, 3, 5, 0, 6, (byte) 0xA8, 0, 0 },
				write.getValue());

		// a second connection stores nothing new
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		TestApp.idle();
		assertEquals(1, MainActivity.getTableRowCount());

		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		TestApp.idle();
		assertEquals(3, MainActivity.mBluetoothStatus);

		// closing the main screen lets go of the service
		TestApp.controller.destroy();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void framesNotOf20BytesOrWithoutHeaderAreDropped() {
		// A 19-byte frame is one short of the expected 20 and must be ignored.
		notifyFrame(java.util.Arrays.copyOf(TestApp.frame(30, 0, 70, 0, 1, 3), 19));
		byte[] noHeader = TestApp.frame(30, 0, 70, 0, 1, 3);
		// Byte 1 belongs to the frame header, so 'X' there makes the frame invalid.
		noHeader[1] = 'X';
		notifyFrame(noHeader);
		assertEquals(0, TestApp.fragment(main).ls_wdp1);
		// No answer may be written for a dropped frame. The write characteristic's value stays
		// null because nothing was ever set on it.
		assertNull(write.getValue());
	}
}
