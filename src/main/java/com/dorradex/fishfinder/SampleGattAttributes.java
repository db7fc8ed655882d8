package com.dorradex.fishfinder;

/**
 * GATT UUIDs of the BLE sonar: one service holding a write characteristic for the settings frame
 * and a notify characteristic for the sonar frames.
 */
public class SampleGattAttributes {
	public static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static final String UUID_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
	public static final String UUID_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
