// Stand-in for the reader SDK's DeviceManager (library not served): the device side of a card reader, as LandiReader and the RP* managers implement it.
package com.valnetia.roamreaderunifiedapi;

import android.content.Context;

import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.DeviceStatus;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.List;

public interface DeviceManager {
    boolean initialize(Context context, DeviceStatusHandler deviceStatusHandler);

    boolean release();

    DeviceType getType();

    void searchDevices(Context context, SearchListener searchListener);

    void cancelSearch();

    List<Device> getAvailableDevices();

    boolean isReady();

    boolean activateDevice(Device device);

    TransactionManager getTransactionnManager();

    ConfigurationManager getConfigurationManager();

    DeviceStatus getStatus();

    void registerDeviceStatusHandler(DeviceStatusHandler deviceStatusHandler);

    DisplayControl getDisplayControl();

    KeyPadControl getKeypadControl();
}
