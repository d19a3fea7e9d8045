// Stand-in for the reader SDK's DeviceType (library not served): the reader models the tree has managers for.
package com.valnetia.roamreaderunifiedapi.constants;

public enum DeviceType {
    RP100x, RP350x, RP750x
}
