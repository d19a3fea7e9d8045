// Stand-in for the reader SDK's DeviceStatusHandler (library not served): connection events of a device manager.
package com.valnetia.roamreaderunifiedapi.callback;

public interface DeviceStatusHandler {
    void onConnected();

    void onDisconnected();

    void onError(String message);
}
