package com.valredex.payments.bluetooth.broadcasts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver that forwards Bluetooth discovery broadcasts to a single callback: one call per found
 * device, then one call when discovery ends.
 */
public class FoundDeviceReceiver extends BroadcastReceiver {
    private FoundDeviceReceiverCallBack mCallBack;

    /**
     * Metodo constructor
     *
     * @param callBack callback para manejar notificaciones
     */
    public FoundDeviceReceiver(FoundDeviceReceiverCallBack callBack) {
        super();
        mCallBack = callBack;
    }

    /**
     * Metodo que realiza el registro
     *
     * @param context contexto que de la actividad
     * @param callBack callback para manejar las respuestas
     * @return una instancia de esta clase construida
     */
    public static FoundDeviceReceiver register(final Context context, FoundDeviceReceiverCallBack callBack) {
        final FoundDeviceReceiver receiver = new FoundDeviceReceiver(callBack);

        // The caller owns the returned receiver and must unregister it with the same context, or
        // the registration outlives the activity.
        context.registerReceiver(receiver, getIntentFilter());

        return receiver;
    }

    /**
     * Obtiene la lista de intents a registrar
     *
     * @return el intent filter
     */
    private static IntentFilter getIntentFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        iFilter.addAction(BluetoothDevice.ACTION_FOUND);

        return iFilter;
    }

    /**
     * Recibe la notificación y analiza si es de descuvrimiento de dispositivos
     *
     * @param context contexto de la actividad
     * @param intent intent resovido
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The callback may be null, since the constructor accepts it unchecked; events are
            // then dropped silently.
            if (mCallBack != null) {
                mCallBack.onDeviceFound(device);
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onDiscoveryFinished();
            }
        }
    }

    /**
     * Interfaz que define los métodos a implementar
     */
    public interface FoundDeviceReceiverCallBack {
        /**
         * Método qe es ejecuta cuando se encontró un dispositvio
         *
         * @param device dispositivo encontrado
         */
        void onDeviceFound(BluetoothDevice device);

        /**
         * Método qe es ejecuta cuando finaliza el descubrimiento
         *
         */
        void onDiscoveryFinished();
    }
}
