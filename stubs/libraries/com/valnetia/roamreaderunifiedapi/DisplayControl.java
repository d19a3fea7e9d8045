// Stand-in for the reader SDK's DisplayControl (library not served): the display commands RP750XDeviceManager implements.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.DisplayTextCharset;

public interface DisplayControl {
    void enableBackLight(boolean isOn, DeviceResponseHandler responseHandler);

    void clearDisplay(DeviceResponseHandler responseHandler);

    void startScreensaver(DeviceResponseHandler responseHandler);

    void stopScreensaver(DeviceResponseHandler responseHandler);

    void setDisplayMode(String displayMode, DeviceResponseHandler responseHandler);

    void setBackLightControl(boolean isBacklightOn, byte backlightTimeout, DeviceResponseHandler responseHandler);

    void writeText(int line, int startColumn, DisplayTextCharset charset, String text, DeviceResponseHandler responseHandler);
}
