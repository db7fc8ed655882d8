package com.dorradex.fishfinder;

/**
 * Hex text for the bytes that BluetoothLeService broadcasts: two upper-case digits per byte, no
 * separators, so "53460C" stands for 0x53 0x46 0x0C.
 */
public class HexUtil {

	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] hexStringToBytes(String hexString) {
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
