// Stand-in for the reader SDK's TransactionManager (library not served): the transaction commands LandiReader implements.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;
import java.util.Set;

public interface TransactionManager {
    void sendCommand(Map<Parameter, Object> parameters, DeviceResponseHandler deviceResponseHandler);

    void waitForMagneticCardSwipe(DeviceResponseHandler deviceResponseHandler);

    void stopWaitingForMagneticCardSwipe();

    void setExpectedAmountDOL(Set<Parameter> expectedAmountDOL);

    void setExpectedOnlineDOL(Set<Parameter> expectedOnlineDOL);

    void setExpectedResponseDOL(Set<Parameter> expectedResponseDOL);
}
