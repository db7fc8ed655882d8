/*
 * Bound service that owns the app's single GATT client to a BLE sonar. initialize() must succeed
 * before connect(), because connect() uses the adapter it stores. The GATT callback turns
 * connection changes, service discovery and characteristic notifications into broadcasts sent only
 * to this app's package, with notified bytes carried as hex text. The other public methods act on
 * the GATT opened by the latest connect(), which onUnbind() closes.
 */
package com.dorradex.fishfinder;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * Bound service that talks to a BLE sonar over GATT and reports what happens as broadcasts,
 * which MainActivity's receiver turns into status changes and sonar frames.
 */
public class BluetoothLeService extends Service {
	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private final IBinder mBinder = new LocalBinder();

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(new Intent(ACTION_GATT_CONNECTED));
				// Discovery is started only once the link is up. Its result arrives later in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// If discovery fails, nothing is broadcast, so the receiver never hears that services
			// are ready.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			Intent intent = new Intent(ACTION_DATA_AVAILABLE);
			// Each byte becomes two hex digits, so a 20-byte frame travels as a 40-character
			// string.
			intent.putExtra(EXTRA_DATA, HexUtil.bytesToHexString(characteristic.getValue()));
			broadcastUpdate(intent);
		}
	};

	private void broadcastUpdate(Intent intent) {
		// Without the package set, any app registered for these actions could receive the sonar
		// data.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	public class LocalBinder extends Binder {
		/**
		 * This hands back the service object itself, so it only works for clients in the same
		 * process.
		 */
		BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mBluetoothGatt != null) {
			// The field is cleared so that a later connect() does not close an already closed
			// client.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		return super.onUnbind(intent);
	}

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager != null) {
			mBluetoothAdapter = manager.getAdapter();
		}
		// This is false when there is no BluetoothManager or it has no adapter. connect() must not
		// be called in that case.
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (mBluetoothGatt != null) {
			// Only one GATT client is kept at a time. The previous one is closed before a new
			// connection is opened.
			mBluetoothGatt.close();
		}
		// autoConnect false asks for a direct connection attempt now, rather than waiting in the
		// background for the device to appear.
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address)
				.connectGatt(this, false, mGattCallback);
		return mBluetoothGatt != null;
	}

	public BluetoothGattService getSupportedGattServices(UUID uuid) {
		// This gives null if discovery has not finished or the device has no service with that
		// UUID.
		return mBluetoothGatt.getService(uuid);
	}

	/**
	 * Also writes the client configuration descriptor, so the device starts or stops sending.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
			boolean enabled) {
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		// Without this descriptor, only the phone-side flag changes and the device is not asked to
		// send.
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
				UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		// The characteristic's value must already be set by the caller. This only queues it for
		// sending.
		mBluetoothGatt.writeCharacteristic(characteristic);
	}
}
