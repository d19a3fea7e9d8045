/*
 * Callbacks come from BluetoothUtility and SimpleBluetooth. A connection yields both
 * onDeviceConnected calls, then data, then one onDeviceDisconnected.
 */
package com.valredex.payments.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

/**
 * What SimpleBluetooth reports, always on the main thread. Every method does nothing here, so a
 * listener overrides only what it needs.
 */
public abstract class SimpleBluetoothListener {

    /**
     * Data read from the connected device, as bytes and as text.
     */
    public void onBluetoothDataReceived(byte[] bytes, String data) {
    }

    public void onDeviceConnected(BluetoothDevice device) {
    }

    /**
     * Told together with onDeviceConnected(BluetoothDevice), for listeners that need no device.
     */
    public void onDeviceConnected() {
    }

    public void onDeviceDisconnected(BluetoothDevice device) {
    }

    public void onDiscoveryFinished() {
    }

    /**
     * Told when the address is invalid, Bluetooth is off, or opening the socket fails.
     */
    public void onConnectionRequestFailed() {
    }
}
