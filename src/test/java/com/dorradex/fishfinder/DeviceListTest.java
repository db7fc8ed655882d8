/*
 * Checks the device list screen with bonded and found devices supplied by Robolectric's Bluetooth
 * shadows. openList() opens it from the main screen's device button under request code 1. macs()
 * reads back each row's MAC and pairing label. The tests cover scanning and picking, which bonded
 * and saved devices get listed without repeats, and a scan that waits for the permission answer.
 * The pick is then handed to MainActivity, which saves it and connects.
 */
package com.dorradex.fishfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The device list, with bonded and found devices from Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	MainActivity main;
	BluetoothAdapter adapter;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		adapter = BluetoothAdapter.getDefaultAdapter();
		main = TestApp.start();
	}

	@After
	public void tearDown() {
		TestApp.stop(main);
	}

	/**
	 * Name and type are set on the shadow so the list's filters and the returned device type can
	 * be steered. Type 1 is what the app treats as classic and 2 as BLE.
	 */
	private BluetoothDevice device(String mac, String name, int type) {
		BluetoothDevice d = adapter.getRemoteDevice(mac);
		shadowOf(d).setName(name);
		shadowOf(d).setType(type);
		return d;
	}

	private DeviceListActivity openList() {
		TestApp.fragment(main).deviceBtn.performClick();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The main screen opens the list for a result under request code 1, and the pick comes
		// back under that code.
		assertEquals(1, open.requestCode);
		return Robolectric.buildActivity(DeviceListActivity.class, open.intent).setup().get();
	}

	private String macs(DeviceListActivity list) {
		ListAdapter items = ((ListView) list.findViewById(R.id.paired_devices)).getAdapter();
		StringBuilder sb = new StringBuilder();
		// A list without an adapter yields "", the same as an empty one.
		for (int i = 0; items != null && i < items.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) items.getItem(i);
			sb.append(row.get("macText")).append(' ').append(row.get("pairText")).append(';');
		}
		return sb.toString();
	}

	@Test
	public void scanFindPickAndConnect() throws Exception {
		DeviceListActivity list = openList();
		assertEquals("", macs(list));
		list.findViewById(R.id.button_scan).performClick();
		assertTrue(adapter.isDiscovering());
		// The scan shows a progress dialog while discovery runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		BluetoothDevice found = device("00:11:22:33:44:66", "fishfinder", 1);
		Intent intent = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found);
		list.sendBroadcast(intent);
		// The same found device is broadcast twice, yet only one row may appear.
		list.sendBroadcast(intent);
		TestApp.idle();
		assertEquals("00:11:22:33:44:66 Not paired;", macs(list));

		((ListView) list.findViewById(R.id.paired_devices)).performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		Intent picked = shadowOf(list).getResultIntent();
		assertEquals("00:11:22:33:44:66", picked.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		assertEquals(1, picked.getIntExtra(DeviceListActivity.EXTRA_DEVICE_TYPE, 0));

		// MainActivity gets the pick as if the list had returned it. It saves MAC, name and type
		// to the preferences and restarts auto-connect.
		shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), Activity.RESULT_OK, picked);
		assertEquals("00:11:22:33:44:66", TestApp.prefs().getString("device", ""));
		assertEquals("fishfinder", TestApp.prefs().getString("name", ""));
		assertEquals(1, TestApp.prefs().getInt("type", 0));
		// auto-connect starts over and connects the picked device
		TestApp.runUntil(() -> MainActivity.mBluetoothStatus == 2);
		assertEquals(2, MainActivity.mBluetoothStatus);
		// only one auto-connect runs: once it is ended, nothing connects any more
		main.StartAutoConnectEnd();
		MainActivity.mBluetoothStatus = 3;
		int toasts = ShadowToast.shownToastCount();
		TestApp.run(3300);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void listsMatchingBondedDevicesThenSavedOnesWithoutRepeats() {
		Set<BluetoothDevice> bonded = new LinkedHashSet<BluetoothDevice>();
		// Of the four bonded devices, only 01 ("FISHFINDER") and 04 ("SonarFF") are listed. The
		// headset and the unnamed one are left out.
		bonded.add(device("00:00:00:00:00:01", "FISHFINDER", 3));
		bonded.add(device("00:00:00:00:00:02", "Headset", 1));
		bonded.add(device("00:00:00:00:00:03", null, 1));
		bonded.add(device("00:00:00:00:00:04", "SonarFF", 1));
		shadowOf(adapter).setBondedDevices(bonded);
		// The saved row for 04 duplicates a bonded device and must not repeat it. The row for 05
		// is only saved, yet it is still labelled Paired.
		MainActivity.m_MyDeviceAdapter.insertData("xdxDevice", 0, "FishFinderBLE", "00:00:00:00:00:04", 2, 0);
		MainActivity.m_MyDeviceAdapter.insertData("xdxDevice", 1, "FishFinderBLE", "00:00:00:00:00:05", 2, 0);

		DeviceListActivity list = openList();
		assertEquals("00:00:00:00:00:01 Paired;00:00:00:00:00:04 Paired;00:00:00:00:00:05 Paired;", macs(list));

		list.findViewById(R.id.button_scan).performClick();
		Intent again = new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:00:00:00:00:05", "FishFinderBLE", 2));
		// Finding saved device 05 again in a scan must not add a fourth row.
		list.sendBroadcast(again);
		TestApp.idle();
		assertEquals(3, ((ListView) list.findViewById(R.id.paired_devices)).getAdapter().getCount());

		((ListView) list.findViewById(R.id.paired_devices)).performItemClick(null, 2, 2);
		// Row 2 is saved device 05, and the pick carries the BLE type 2 stored with it.
		assertEquals(2, shadowOf(list).getResultIntent().getIntExtra(DeviceListActivity.EXTRA_DEVICE_TYPE, 0));
	}

	@Test
	public void scanWaitsForThePermissionGrant() {
		// With the scan permission withheld, pressing scan has to go through the permission
		// request rather than start discovery.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
		DeviceListActivity list = openList();
		list.findViewById(R.id.button_scan).performClick();
		assertFalse(adapter.isDiscovering());
		ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
		// 100 is PermissionUtils.CODE_MULTI_PERMISSION, used when all scan permissions are asked
		// for in one request.
		assertEquals(100, asked.requestCode);

		// A denied answer must not start discovery. Only the granted answer that follows starts
		// it.
		list.onRequestPermissionsResult(100, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(adapter.isDiscovering());
		list.onRequestPermissionsResult(100, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(adapter.isDiscovering());
	}
}
