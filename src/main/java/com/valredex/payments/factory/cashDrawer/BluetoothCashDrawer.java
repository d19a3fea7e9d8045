/*
 * Opens a Bluetooth cash drawer by connecting to the given address and, once the connection
 * callback fires, sending a fixed command and ending the session. The volatile openPending flag
 * carries the request from openCashDrawer to the listener callback, so a connection made through
 * connect alone sends nothing.
 */
package com.valredex.payments.factory.cashDrawer;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.bluetooth.classes.SimpleBluetooth;
import com.valredex.payments.bluetooth.utils.SimpleBluetoothListener;

class BluetoothCashDrawer implements ICashDrawer {

  private static final byte[] command = "#ecline".getBytes();

  /**
   * Set by openCashDrawer and cleared in onDeviceConnected before sending, so a later connection
   * does not resend the command.
   */
  private volatile boolean openPending;

  private SimpleBluetooth simpleBluetooth = new SimpleBluetooth(ValredexApplication.getInstance(), new SimpleBluetoothListener() {


    @Override
    public void onBluetoothDataReceived(byte[] bytes, String data) {
      super.onBluetoothDataReceived(bytes, data);
      // Received data is only logged; the drawer's replies are not acted on.
      System.out.println("onBluetoothDataReceived in BluetoothPrinter--" + data);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
      super.onDeviceConnected(device);
      System.out.println("onDeviceConnected in BluetoothPrinter--" + device);
      if (openPending) {
        openPending = false;
        simpleBluetooth.sendData(command);
        simpleBluetooth.endSimpleBluetooth();
      }
    }
  });


  /**
   * Bluetooth is initialised once per instance, before any connect or open call.
   */
  public BluetoothCashDrawer() {
    simpleBluetooth.initializeSimpleBluetooth();
  }

  public void connect(String address) {
    simpleBluetooth.connectToBluetoothDevice(address);
  }


  @Override
  public void openCashDrawer(String address) {

    // Connecting is not waited on here; the command is sent once the device reports it is connected,
    // then the Bluetooth session is ended, so each open reconnects.
    openPending = true;
    simpleBluetooth.connectToBluetoothDevice(address);
  }
}
