// Stand-in for the reader SDK's CommunicationType (library not served).
package com.valnetia.roamreaderunifiedapi.constants;

public enum CommunicationType {
    AudioJack, Bluetooth
}
