/*
 * Listener contract for BluetoothCore: only onDataReceived and onWriteResult must be implemented.
 * Many events come as pairs, such as onGattConnected then onConnected, fired back to back on the
 * same callback. A screen should therefore override only one method of each pair.
 */
package com.renvario.lqs.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * Events of BluetoothCore, always delivered on the main thread. The screens use one of two
 * vocabularies; the methods that only one of them has do nothing by default.
 */
public interface BluetoothCallback {

	/**
	 * hexValue is value in upper-case hex, so {0x0A, 0xFF} gives "0AFF"; length is value.length.
	 */
	void onDataReceived(BluetoothGatt gatt, BluetoothDevice device,
			BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String uuid,
			int properties, byte[] value, String hexValue, int length);

	/**
	 * success is true only for GATT_SUCCESS; hexValue is the characteristic's value at the time of
	 * the callback.
	 */
	void onWriteResult(boolean success, BluetoothGatt gatt,
			BluetoothDevice device, BluetoothGattService service,
			BluetoothGattCharacteristic characteristic, String hexValue);

	default void onScanFinished() {
	}

	default void onGattConnected(BluetoothGatt gatt) {
	}

	default void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
	}

	default void onDeviceFound(BluetoothDevice device) {
	}

	default void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
	}

	default void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device) {
	}

	default void onDeviceCleared() {
	}

	default void onDeviceChanged(BluetoothDevice device) {
	}

	/**
	 * Called only for an address new to the scan list, right after onDeviceFound(device).
	 */
	default void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
	}

	default void onConnected(BluetoothGatt gatt) {
	}

	default void onDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
	}

	default void onDeviceBonded(BluetoothGatt gatt, BluetoothDevice device) {
	}
}
