// Stand-in for the reader SDK's DeviceStatus (library not served).
package com.valnetia.roamreaderunifiedapi.constants;

public enum DeviceStatus {
    STATE_IDLE
}
