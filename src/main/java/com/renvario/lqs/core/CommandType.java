/*
 * Maps each command kind to the write type that BluetoothCore.write sets before writing.
 */
package com.renvario.lqs.core;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The GATT write type of a command.
 */
public enum CommandType {
	DEFAULT(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT),
	/**
	 * Same write type as DEFAULT.
	 */
	WRITE(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT),
	/**
	 * SEND asks for no acknowledgement from the device.
	 */
	SEND(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

	private final int writeType;

	CommandType(int writeType) {
		this.writeType = writeType;
	}

	public int getWriteType() {
		return writeType;
	}
}
