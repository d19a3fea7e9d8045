package com.valredex.payments.utility.networking.connectionQuality;

import android.net.TrafficStats;
import android.os.SystemClock;

import com.valredex.payments.utility.Logger;

/**
 * Measures the download rate of the device while a request is running (between startSampling
 * and stopSampling) and logs it. Nested starts count; the last stop ends the sample.
 */
public class DeviceBandwidthSampler {

    private static final String TAG = "DeviceBandwidthSampler";
    private static DeviceBandwidthSampler instance;

    private int samplingCounter;
    private long startBytes;
    private long startTime;

    public static synchronized DeviceBandwidthSampler getInstance() {
        if (instance == null) {
            instance = new DeviceBandwidthSampler();
        }
        return instance;
    }

    private DeviceBandwidthSampler() {
    }

    public synchronized void startSampling() {
        if (samplingCounter++ == 0) {
            startBytes = TrafficStats.getTotalRxBytes();
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stopSampling() {
        if (samplingCounter == 0 || --samplingCounter > 0) {
            return;
        }
        long bytes = TrafficStats.getTotalRxBytes() - startBytes;
        long millis = SystemClock.elapsedRealtime() - startTime;
        if (startBytes != TrafficStats.UNSUPPORTED && bytes > 0 && millis > 0) {
            Logger.v(TAG, "Download rate: " + (bytes * 8 / millis) + " kbps");
        }
    }
}
