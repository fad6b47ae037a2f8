/*
 * Shared UUIDs: BluetoothCore searches SERVICE_UUID first for any characteristic, and the screens
 * write codes to COMMAND_UUID and enable notifications on RESPONSE_UUID.
 */
package com.renvario.lqs.core;

import java.util.UUID;

/**
 * The vehicle's GATT service and its two characteristics: the app writes commands to
 * COMMAND_UUID and the vehicle notifies its answers on RESPONSE_UUID.
 */
public final class CommandTarget {

	public static final UUID SERVICE_UUID = UUID
			.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");

	public static final UUID COMMAND_UUID = UUID
			.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");

	public static final UUID RESPONSE_UUID = UUID
			.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

	private CommandTarget() {
	}
}
