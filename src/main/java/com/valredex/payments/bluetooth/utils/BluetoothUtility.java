/*
 * At most one socket is current. connectDevice closes the old one and takes the new value of
 * connectAttempt, which closeConnections raises each time. The connect thread checks that number
 * before and after the blocking connect, and drops its socket if the number has changed. After
 * connecting, read posts onDeviceConnected and starts a reader thread; when it ends, that thread
 * clears the socket if it is still current and posts onDeviceDisconnected. The socket fields and
 * connectAttempt are touched only under the object's lock, which the caller, connect and reader
 * threads share.
 */
package com.valredex.payments.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One serial (SPP) connection to a Bluetooth device, over android.bluetooth. Connecting and
 * reading run on their own threads; what they find is told to the listener on the main thread.
 * Data is read as it comes (NORMAL) or a line at a time (BUFFERED). A weighing scale is read by
 * lines, and each line is reduced to the weight it shows, e.g. "ST,GS,  1.250kg" to "1.250".
 */
public class BluetoothUtility {
    private static final String TAG = "BluetoothUtility";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Matches the first run of digits, with an optional decimal part: "  0.75kg" gives "0.75" and
     * "12kg" gives "12".
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    public enum InputStreamType {
        NORMAL, BUFFERED
    }

    /**
     * Null on a device without Bluetooth; every use here goes through checkIfEnabled or a null
     * check.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Listener calls are posted here so they always run on the main thread, whichever thread found
     * the event.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SimpleBluetoothListener listener;
    private final boolean isWeighingScale;
    /**
     * Each reader thread reads this once when it starts, so a change takes effect with the next
     * connection.
     */
    private InputStreamType inputStreamType = InputStreamType.NORMAL;
    private BluetoothSocket socket;
    /**
     * The socket still inside connect(), kept so closeConnections can close it and end the wait.
     */
    private BluetoothSocket pending;
    /**
     * A generation number for connections; any thread holding an older value has been superseded.
     */
    private int connectAttempt;
    /**
     * Non-null exactly while socket is the current connected socket; sendData and flush depend on
     * this.
     */
    private OutputStream outputStream;

    public BluetoothUtility(SimpleBluetoothListener listener, boolean isWeighingScale) {
        this.listener = listener;
        this.isWeighingScale = isWeighingScale;
        if (isWeighingScale) {
            // Scale lines are read whole, so a weight is never split across two reads.
            inputStreamType = InputStreamType.BUFFERED;
        }
    }

    public void setInputStreamType(InputStreamType inputStreamType) {
        this.inputStreamType = inputStreamType;
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    public boolean checkIfEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The bonded devices, in a list of the caller's own.
     */
    public List<BluetoothDevice> getPairedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        // Empty when Bluetooth is off, so checkIfPaired is then false for every device.
        if (checkIfEnabled() && adapter.getBondedDevices() != null) {
            devices.addAll(adapter.getBondedDevices());
        }
        return devices;
    }

    public boolean checkIfPaired(BluetoothDevice device) {
        return device != null && getPairedDevices().contains(device);
    }

    /**
     * The device with this address, or null when the address is not a valid one.
     */
    public BluetoothDevice findDeviceByMacAddress(String macAddress) {
        // The address is upper-cased because checkBluetoothAddress accepts only upper-case hex
        // digits, so "00:11:22:aa:bb:cc" passes. A null or malformed address, or a missing
        // adapter, gives null.
        if (adapter == null || macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress.toUpperCase())) {
            return null;
        }
        return adapter.getRemoteDevice(macAddress.toUpperCase());
    }

    /**
     * Opens the connection on a thread of its own, closing any earlier one first. Success is told
     * through onDeviceConnected, failure through onConnectionRequestFailed.
     */
    public void connectDevice(final String macAddress) {
        final int attempt;
        // Closing and reading the number under one lock means this attempt holds the value
        // closeConnections has just set.
        synchronized (this) {
            closeConnections();
            attempt = connectAttempt;
        }
        final BluetoothDevice device = findDeviceByMacAddress(macAddress);
        if (device == null || !checkIfEnabled()) {
            // Reported through the main thread like every other outcome, even though this code
            // runs on the caller's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionRequestFailed();
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket newSocket = null;
                try {
                    // Any running discovery is stopped, since it slows down connecting.
                    adapter.cancelDiscovery();
                    newSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    synchronized (BluetoothUtility.this) {
                        // A later connectDevice or closeConnections happened while the socket was
                        // being made, so it is closed and nothing is reported.
                        if (attempt != connectAttempt) {
                            close(newSocket);
                            return;
                        }
                        // From here on, closeConnections can close it, which ends connect() with
                        // an IOException.
                        pending = newSocket;
                    }
                    newSocket.connect();
                    synchronized (BluetoothUtility.this) {
                        // Checked again because connect() can block for seconds. A socket that
                        // connects after being superseded is closed instead of replacing the newer
                        // one.
                        if (attempt != connectAttempt) {
                            close(newSocket);
                            return;
                        }
                        pending = null;
                        socket = newSocket;
                        // Published together with socket under the lock, so sendData never sees a
                        // stream without its socket.
                        outputStream = newSocket.getOutputStream();
                    }
                    read(newSocket, device);
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "Connection to " + macAddress + " failed", e);
                    close(newSocket);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectionRequestFailed();
                        }
                    });
                }
            }
        }, TAG + " connect").start();
    }

    private void read(final BluetoothSocket connected, final BluetoothDevice device) throws IOException {
        // Taken before onDeviceConnected is posted, so a socket that is already closed fails here
        // and counts as a failed connection.
        final InputStream input = connected.getInputStream();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDeviceConnected(device);
                listener.onDeviceConnected();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // BUFFERED delivers one line at a time, without its line ending. NORMAL
                    // delivers whatever each read returned, up to 1024 bytes.
                    if (inputStreamType == InputStreamType.BUFFERED) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            deliver(line.getBytes(), line);
                        }
                    } else {
                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            // A fresh copy for each read, because buffer is reused while the
                            // posted callback may still hold the array.
                            byte[] bytes = new byte[count];
                            System.arraycopy(buffer, 0, bytes, 0, count);
                            // The text is built with the platform default charset.
                            deliver(bytes, new String(bytes));
                        }
                    }
                } catch (IOException e) {
                    // The stream ends this way when the connection drops or is closed.
                }
                boolean wasCurrent;
                synchronized (BluetoothUtility.this) {
                    // Only the current socket clears the fields; a reader of a replaced socket
                    // must not wipe out the newer connection.
                    wasCurrent = socket == connected;
                    if (wasCurrent) {
                        socket = null;
                        outputStream = null;
                    }
                }
                close(connected);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Told for every ending, whether the device dropped or the app closed the
                        // socket.
                        listener.onDeviceDisconnected(device);
                    }
                });
            }
        }, TAG + " read").start();
    }

    private void deliver(final byte[] bytes, String text) {
        if (isWeighingScale) {
            Matcher matcher = NUMBER.matcher(text);
            // A scale line with no number is dropped without a callback.
            if (!matcher.find()) {
                return;
            }
            // The bytes still hold the whole line; only the text is reduced to the number.
            text = matcher.group();
        }
        final String data = text;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBluetoothDataReceived(bytes, data);
            }
        });
    }

    /**
     * Writes to the connected device; without a connection the data is dropped.
     */
    public synchronized void sendData(byte[] data) {
        // No exception reaches the caller: a missing connection and a failed write are only
        // logged.
        if (outputStream == null) {
            Log.w(TAG, "Not connected, " + data.length + " bytes not sent");
            return;
        }
        try {
            // Holding the lock while writing keeps closeConnections from clearing the stream
            // partway through.
            outputStream.write(data);
        } catch (IOException e) {
            Log.w(TAG, "Sending failed", e);
        }
    }

    public synchronized void sendData(int data) {
        // Only the low 8 bits are sent: 27 goes as one byte 27, and 300 goes as 44.
        sendData(new byte[]{(byte) data});
    }

    public synchronized void flush() {
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (IOException e) {
                Log.w(TAG, "Flush failed", e);
            }
        }
    }

    /**
     * Starts looking for devices; found devices are broadcast by the system (ACTION_FOUND).
     */
    public boolean scan() {
        if (!checkIfEnabled()) {
            return false;
        }
        // A running discovery is cancelled so that a fresh one starts.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        // False when the system refuses to start discovery.
        return adapter.startDiscovery();
    }

    public synchronized void closeConnections() {
        // Raising the number first makes any connect thread still running see that it has been
        // superseded.
        connectAttempt++;
        // Closing pending ends a blocking connect() on the connect thread.
        close(pending);
        pending = null;
        // Closing socket ends the reader thread's read, which then posts onDeviceDisconnected.
        close(socket);
        socket = null;
        outputStream = null;
    }

    private static void close(BluetoothSocket socket) {
        // Accepts null, so callers need not check.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // Closed either way.
            }
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
