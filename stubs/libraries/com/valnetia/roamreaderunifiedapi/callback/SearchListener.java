// Stand-in for the reader SDK's SearchListener (library not served): results of a device search.
package com.valnetia.roamreaderunifiedapi.callback;

import com.valnetia.roamreaderunifiedapi.data.Device;

public interface SearchListener {
    void onDeviceDiscovered(Device device);

    void onDiscoveryComplete();
}
