/*
 * Runs reverse geocoding as queued background work and reports back through a ResultReceiver
 * carried in the work intent. startSync enqueues the intent under a fixed job id. onHandleWork
 * then reads the receiver and location from the extras and asks the Geocoder for at most one
 * address. It always sends a code, 0 unless an address was built, so the caller hears back even on
 * failure.
 */
package com.valredex.payments.register.model;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.JobIntentService;

import com.valredex.payments.utility.Logger;

import java.util.List;
import java.util.Locale;

/**
 * Turns a location into a postal address with the platform Geocoder. The caller puts the location
 * and its ResultReceiver in the intent; the receiver gets 1 with city, state, postalCode and add
 * (the address lines joined by commas), or 0 when no address was found.
 */
public class FetchAddressIntentService extends JobIntentService {

    private static final int JOB_ID = 1002;
    /**
     * This string is used as an extra key, not as a class lookup. The sender must use exactly this
     * key, or getParcelableExtra returns null and no result is sent.
     */
    private static final String RECEIVER = "com.valredex.payments.register.view.fragments.AddressResultReceiver";
    private static final String LOCATION_DATA_EXTRA = "LOCATION_DATA_EXTRA";

    public static void startSync(Context context, Intent work) {
        enqueueWork(context, FetchAddressIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        Bundle result = new Bundle();
        int resultCode = 0;
        // isPresent() is false on devices without a geocoding backend, and the code then stays 0.
        if (location != null && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    StringBuilder lines = new StringBuilder();
                    // getMaxAddressLineIndex is the last index, hence <=. Lines "A" and "B" become
                    // "A,B", and an index of -1 leaves the text empty.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (i > 0) {
                            lines.append(",");
                        }
                        lines.append(address.getAddressLine(i));
                    }
                    result.putString("city", address.getLocality());
                    result.putString("state", address.getAdminArea());
                    result.putString("postalCode", address.getPostalCode());
                    result.putString("add", lines.toString());
                    resultCode = 1;
                }
            } catch (Exception e) {
                Logger.e("FetchAddressIntentService", "Geocoder failed: " + e);
            }
        }
        if (receiver != null) {
            receiver.send(resultCode, result);
        }
    }
}
