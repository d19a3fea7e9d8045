/*
 * Connects to a weighing scale over Bluetooth through SimpleBluetooth and forwards every received
 * text chunk to the dialog callback with type 1, while connect and disconnect events are only
 * printed. The constructor builds and initializes the helper, read asks it to connect to a MAC
 * address, and endConnectionWithWeighingScale shuts it down, so read only makes sense between
 * those two calls.
 */
package com.valredex.payments.factory.weighingScale;

import android.bluetooth.BluetoothDevice;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.bluetooth.classes.SimpleBluetooth;
import com.valredex.payments.bluetooth.utils.SimpleBluetoothListener;

public class BluetoothWeighingScale implements IWeighingScale{

    private SimpleBluetooth simpleBluetooth;

    BluetoothWeighingScale(IWeighingScaleDialogCallBack messagerHandler){
        simpleBluetooth = new SimpleBluetooth(ValredexApplication.getInstance(), new SimpleBluetoothListener(){
            @Override
            public void onBluetoothDataReceived(byte[] bytes, String data) {
                super.onBluetoothDataReceived(bytes, data);
                // A null handler is allowed; received data is then dropped.
                if(messagerHandler!=null){
                    messagerHandler.onWeighingScaleCallback(1,data);
                }
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                super.onDeviceConnected(device);
                System.out.println("onDeviceConnected in --BluetoothWeighingScale"+device);
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                super.onDeviceDisconnected(device);
                System.out.println("onDeviceDisconnected in --BluetoothWeighingScale"+device);
            }


        }, true);
        simpleBluetooth.initializeSimpleBluetooth();
    }

    @Override
    public void read(String macaddress) {
        // When Bluetooth is disabled the call returns without connecting or reporting anything.
        if(simpleBluetooth.getBluetoothUtility().checkIfEnabled())
            simpleBluetooth.connectToBluetoothDevice(macaddress);
    }


    public void endConnectionWithWeighingScale(){
        if(simpleBluetooth!=null){
            simpleBluetooth.endSimpleBluetooth();
        }
    }

    public interface IWeighingScaleDialogCallBack{
        void onWeighingScaleCallback(int type, String weighingText);
    }
}
