/*
 * Wraps SimpleBluetoothForWeigingScale, built with a dialog fragment, and turns its events into
 * numbered callbacks: 1 carries received text, 3 signals a connection and 2 a failed connection
 * request, the last two with empty text. Disconnect and discovery-finished events only run the
 * base behaviour. Unlike BluetoothWeighingScale, the constructor calls no initialization method
 * and read makes no calls.
 */
package com.valredex.payments.factory.weighingScale;

import android.bluetooth.BluetoothDevice;
import android.support.v4.app.DialogFragment;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.bluetooth.classes.SimpleBluetoothForWeigingScale;
import com.valredex.payments.bluetooth.utils.SimpleBluetoothListener;

public class BluetoothWeighingScaleOld implements IWeighingScale{

    private SimpleBluetoothForWeigingScale simpleBluetooth;

    BluetoothWeighingScaleOld(IWeighingScaleDialogCallBack messagerHandler, DialogFragment dialogActivity){
        simpleBluetooth = new SimpleBluetoothForWeigingScale(ValredexApplication.getInstance(), dialogActivity, new SimpleBluetoothListener(){
            @Override
            public void onBluetoothDataReceived(byte[] bytes, String data) {
                super.onBluetoothDataReceived(bytes, data);
                if(messagerHandler!=null){
                    messagerHandler.onWeighingScaleCallback(1,data);
                }
            }

            @Override
            public void onDeviceConnected() {
                super.onDeviceConnected();
                // Each callback checks for a null handler, so this class can run without a
                // listener.
                if(messagerHandler!=null){
                    messagerHandler.onWeighingScaleCallback(3,"");
                }
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                super.onDeviceDisconnected(device);
            }

            @Override
            public void onDiscoveryFinished() {
                super.onDiscoveryFinished();
            }

            @Override
            public void onConnectionRequestFailed() {
                super.onConnectionRequestFailed();
                if(messagerHandler!=null){
                    messagerHandler.onWeighingScaleCallback(2,"");
                }
            }
        });
    }

    @Override
    public void read(String macaddress) {
    }


    public void endConnectionWithWeighingScale(){
        if(simpleBluetooth!=null){
            simpleBluetooth.endSimpleBluetooth();
        }
    }

    /**
     * This nested type is distinct from BluetoothWeighingScale.IWeighingScaleDialogCallBack, so a
     * handler written for one does not fit the other.
     */
    public interface IWeighingScaleDialogCallBack{
        void onWeighingScaleCallback(int type, String weighingText);
    }
}
