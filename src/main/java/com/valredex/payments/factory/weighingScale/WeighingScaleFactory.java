/*
 * Chooses the weighing scale implementation by name; both branches build a BluetoothWeighingScale,
 * so the name only has to be non-null.
 */
package com.valredex.payments.factory.weighingScale;

public abstract class WeighingScaleFactory{

    public static IWeighingScale getWeighingScaledetails(String requestedWeighingScale, BluetoothWeighingScale.IWeighingScaleDialogCallBack messagerHandler){
        if(requestedWeighingScale.equalsIgnoreCase("Bluetooth")){
            return new BluetoothWeighingScale(messagerHandler);
        } else{
            return new BluetoothWeighingScale(messagerHandler);
        }
    }
}
