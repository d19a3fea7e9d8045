// Stand-in for the reader SDK's DeviceResponseHandler (library not served): replies and progress of a reader command.
package com.valnetia.roamreaderunifiedapi.callback;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;

import java.util.Map;

public interface DeviceResponseHandler {
    void onResponse(Map<Parameter, Object> data);

    void onProgress(ProgressMessage message, String additionalMessage);
}
