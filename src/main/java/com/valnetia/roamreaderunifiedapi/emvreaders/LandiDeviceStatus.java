/*
 * Maps the integer results of opening the reader device to named statuses.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

public enum LandiDeviceStatus {
    OPEN_DEVICE_AUDIO_RECORDFAILED(2),
    OPEN_DEVICE_AUDIO_TRACK_FAILED(1),
    OPEN_DEVICE_FAILED(-1),
    OPEN_DEVICE_FAILED_2(-2),
    OPEN_DEVICE_FAILED_3(-3),
    OPEN_DEVICE_SHAKE_FAILED(3),
    OPEN_DEVICE_SUCCESS(0),
    UNKNOWN(99);
    
    private final int errorValue;

    LandiDeviceStatus(int errorValue) {
        this.errorValue = errorValue;
    }

    public int getErrorValue() {
        return this.errorValue;
    }

    public static LandiDeviceStatus getEnum(int code) {
        // A linear search over values; a code with no constant, such as 5, returns UNKNOWN, as
        // does 99 itself.
        for (LandiDeviceStatus landiDeviceStatus : values()) {
            if (code == landiDeviceStatus.getErrorValue()) {
                return landiDeviceStatus;
            }
        }
        return UNKNOWN;
    }
}
