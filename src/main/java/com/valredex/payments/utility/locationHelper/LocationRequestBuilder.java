package com.valredex.payments.utility.locationHelper;

import com.google.android.gms.location.LocationRequest;

/**
 * Describes a single location fix for LocationAppCompatActivity.requestSingleLocationFix: how
 * accurate it should be, and after how long the last known location is taken instead.
 */
public class LocationRequestBuilder {

    private LocationRequest locationRequest = new LocationRequest();
    private long fallBackToLastLocationTime;

    public LocationRequestBuilder setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        return this;
    }

    /**
     * @param fallBackToLastLocationTime milliseconds to wait for a fresh fix before the last
     *                                   known location is used
     */
    public LocationRequestBuilder setFallBackToLastLocationTime(long fallBackToLastLocationTime) {
        this.fallBackToLastLocationTime = fallBackToLastLocationTime;
        return this;
    }

    public SingleLocationRequest build() {
        return new SingleLocationRequest(locationRequest, fallBackToLastLocationTime);
    }

    public static class SingleLocationRequest {
        final LocationRequest locationRequest;
        final long fallBackToLastLocationTime;

        SingleLocationRequest(LocationRequest locationRequest, long fallBackToLastLocationTime) {
            this.locationRequest = locationRequest;
            this.fallBackToLastLocationTime = fallBackToLastLocationTime;
        }
    }
}
