// Stand-in for the reader SDK's Device (library not served): a reader found by a search, with its link and address.
package com.valnetia.roamreaderunifiedapi.data;

import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

public class Device {
    private final DeviceType type;
    private final CommunicationType connectionType;
    private final String name;
    private final String identifier;

    public Device(DeviceType type, CommunicationType connectionType, String name, String identifier) {
        this.type = type;
        this.connectionType = connectionType;
        this.name = name;
        this.identifier = identifier;
    }

    public DeviceType getType() {
        return type;
    }

    public CommunicationType getConnectionType() {
        return connectionType;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return type + ":" + connectionType + ":" + name + ":" + identifier;
    }
}
