/*
 * BluetoothCore sets it in open, on GATT events and in reset.
 */
package com.renvario.lqs.core;

/**
 * The state of BluetoothCore's link to the vehicle.
 */
public enum ConnectionState {
	Initialized, Connecting, Connected, Disconnected
}
