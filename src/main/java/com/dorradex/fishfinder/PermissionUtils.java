/*
 * Asks for the runtime permissions the device scan needs and calls PermissionGrant once they are
 * held. scanPermissions() picks the set by SDK level, and request() asks only for those not yet
 * granted, calling back at once when none are missing. The system's answer has to be passed on to
 * requestPermissionsResult(), which calls back only if every result is a grant.
 */
package com.dorradex.fishfinder;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for the device scan (Android 6.0 and later). All scan permissions are
 * asked for in one request with CODE_MULTI_PERMISSION; the grant callback runs once all are held.
 */
public class PermissionUtils {

	public static final int CODE_MULTI_PERMISSION = 100;

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	private static String[] scanPermissions() {
		// From Android 12 (SDK S) the Bluetooth scan and connect permissions are needed alongside
		// fine location. Below that, coarse and fine location are needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return new String[] { Manifest.permission.BLUETOOTH_SCAN,
					Manifest.permission.BLUETOOTH_CONNECT,
					Manifest.permission.ACCESS_FINE_LOCATION };
		}
		return new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION };
	}

	private static List<String> missing(Activity activity, String[] permissions) {
		List<String> list = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				list.add(permission);
			}
		}
		return list;
	}

	private static void request(Activity activity, String[] permissions, int requestCode,
			PermissionGrant grant) {
		List<String> list = missing(activity, permissions);
		if (list.isEmpty()) {
			grant.onPermissionGranted(requestCode);
		} else {
			// Only the missing permissions are asked for. If one of three is held, the system
			// dialog covers just the other two.
			activity.requestPermissions(list.toArray(new String[list.size()]), requestCode);
		}
	}

	public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
		request(activity, scanPermissions(), CODE_MULTI_PERMISSION, grant);
	}

	/**
	 * Asks for the scan permission at index requestCode alone.
	 */
	public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
		// The index must be 0..2 from SDK S and 0..1 below it, or this throws
		// ArrayIndexOutOfBoundsException.
		request(activity, new String[] { scanPermissions()[requestCode] }, requestCode, grant);
	}

	public static void requestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults, PermissionGrant grant) {
		// A single denial drops the whole request with no callback.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		// A request the user dismissed comes back with no results, and that does not count as a
		// grant.
		if (grantResults.length > 0) {
			grant.onPermissionGranted(requestCode);
		}
	}
}
