package com.valredex.payments.factory.cashDrawer;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.bluetooth.classes.SimpleBluetooth;
import com.valredex.payments.bluetooth.utils.SimpleBluetoothListener;

class BluetoothCashDrawer implements ICashDrawer {

  private static final byte[] command = "#ecline".getBytes();

  private SimpleBluetooth simpleBluetooth = new SimpleBluetooth(ValredexApplication.getInstance(), new SimpleBluetoothListener() {


    @Override
    public void onBluetoothDataReceived(byte[] bytes, String data) {
      super.onBluetoothDataReceived(bytes, data);
      System.out.println("onBluetoothDataReceived in BluetoothPrinter--" + data);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
      super.onDeviceConnected(device);
      System.out.println("onDeviceConnected in BluetoothPrinter--" + device);
    }
  });


  public BluetoothCashDrawer() {
    // Set up once per instance, when the drawer is created.
    simpleBluetooth.initializeSimpleBluetooth();
  }

  public void connect(String address) {
    simpleBluetooth.connectToBluetoothDevice(address);
  }


  @Override
  public void openCashDrawer(String address) {

    // Connecting is not waited on here; the send below simply runs after a fixed delay.
    simpleBluetooth.connectToBluetoothDevice(address);

    // Waits 2000 ms so the connection can form before the command is sent, then ends the Bluetooth
    // session, so each open reconnects. The Handler is tied to the calling thread's Looper.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        simpleBluetooth.sendData(command);
        simpleBluetooth.endSimpleBluetooth();
      }
    }, 2000);
  }
}
