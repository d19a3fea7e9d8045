/*
 * A thin wrapper over one BluetoothUtility: connect, send, flush and the input mode are passed
 * straight to it. It adds two things. The first is the enable request, which subclasses route
 * differently through requestEnable. The second is the discovery receiver, registered in scan and
 * removed when discovery finishes, when it cannot start, or in endSimpleBluetooth. Call
 * endSimpleBluetooth when done, so the receiver is unregistered and the socket closed.
 */
package com.valredex.payments.bluetooth.classes;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valredex.payments.bluetooth.utils.BluetoothUtility;
import com.valredex.payments.bluetooth.utils.SimpleBluetoothListener;

/**
 * The app's way to a Bluetooth printer, cash drawer or weighing scale: connect by address, send
 * bytes, look for devices and end. The work is done by its BluetoothUtility; events reach the
 * listener on the main thread. Made with isWeighingScale true, it reads the scale's weights.
 */
public class SimpleBluetooth {
    /**
     * Used to register and unregister the discovery receiver and, when it is an Activity, to ask
     * for Bluetooth.
     */
    private final Context context;
    private final SimpleBluetoothListener listener;
    private final BluetoothUtility bluetoothUtility;
    /**
     * Non-null only while a scan is waiting for its finished broadcast.
     */
    private BroadcastReceiver discoveryReceiver;

    public SimpleBluetooth(Context context, SimpleBluetoothListener listener) {
        this(context, listener, false);
    }

    public SimpleBluetooth(Context context, SimpleBluetoothListener listener, boolean isWeighingScale) {
        this.context = context;
        this.listener = listener;
        // Each SimpleBluetooth owns its own utility, so two instances hold two separate
        // connections.
        this.bluetoothUtility = new BluetoothUtility(listener, isWeighingScale);
    }

    /**
     * Asks the user to switch Bluetooth on when it is off and there is a screen to ask from.
     */
    public void initializeSimpleBluetooth() {
        // A device without Bluetooth, where the adapter is null, is not asked anything.
        if (bluetoothUtility.getAdapter() != null && !bluetoothUtility.checkIfEnabled()) {
            requestEnable(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    protected void requestEnable(Intent intent) {
        // Any other kind of context does not start the request.
        if (context instanceof Activity) {
            context.startActivity(intent);
        }
    }

    public void setInputStreamType(BluetoothUtility.InputStreamType inputStreamType) {
        bluetoothUtility.setInputStreamType(inputStreamType);
    }

    public BluetoothUtility getBluetoothUtility() {
        return bluetoothUtility;
    }

    public void connectToBluetoothDevice(String macAddress) {
        bluetoothUtility.connectDevice(macAddress);
    }

    public void sendData(byte[] data) {
        bluetoothUtility.sendData(data);
    }

    public void sendData(int data) {
        bluetoothUtility.sendData(data);
    }

    public void flush() {
        bluetoothUtility.flush();
    }

    /**
     * Starts device discovery; the listener hears onDiscoveryFinished when it ends.
     */
    public void scan() {
        // A scan made while another is pending reuses the registered receiver instead of
        // registering a second one.
        if (discoveryReceiver == null) {
            discoveryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver removes itself first, so each finished broadcast is reported
                    // once and a later scan registers afresh.
                    unregisterDiscoveryReceiver();
                    listener.onDiscoveryFinished();
                }
            };
            context.registerReceiver(discoveryReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        // When discovery cannot start (Bluetooth off, or startDiscovery refused), no broadcast
        // will come, so the listener is told at once, on the calling thread.
        if (!bluetoothUtility.scan()) {
            unregisterDiscoveryReceiver();
            listener.onDiscoveryFinished();
        }
    }

    private void unregisterDiscoveryReceiver() {
        // Guarded, so calling it twice, or without a scan, does nothing.
        if (discoveryReceiver != null) {
            context.unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
        }
    }

    /**
     * Stops discovery and closes the connection.
     */
    public void endSimpleBluetooth() {
        // Removing the receiver first means no onDiscoveryFinished reaches the listener after the
        // end.
        unregisterDiscoveryReceiver();
        // checkIfEnabled also guarantees the adapter is not null.
        if (bluetoothUtility.checkIfEnabled()) {
            bluetoothUtility.getAdapter().cancelDiscovery();
        }
        // Closing also raises the connect attempt number, so a connection still being opened is
        // dropped.
        bluetoothUtility.closeConnections();
    }
}
