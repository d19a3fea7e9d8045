package com.valredex.payments.utility.locationHelper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.location.LocationRequest;

/**
 * An activity that can ask for one location fix: it asks for the location permission when needed,
 * checks that a location provider is on, and reports through the callbacks below. When no fresh fix
 * arrives in the fallback time, the last known location is reported instead.
 */
public abstract class LocationAppCompatActivity extends AppCompatActivity {

    private static final int REQUEST_LOCATION_PERMISSION = 7001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationRequestBuilder.SingleLocationRequest pendingRequest;
    private LocationListener listener;
    private Runnable fallBack;

    public abstract void onLocationPermissionGranted();

    public abstract void onLocationPermissionDenied();

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationProviderEnabled();

    public abstract void onLocationProviderDisabled();

    protected void requestSingleLocationFix(LocationRequestBuilder.SingleLocationRequest request) {
        if (isLocationPermissionGranted()) {
            startFix(request);
        } else {
            pendingRequest = request;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION || pendingRequest == null) {
            return;
        }
        LocationRequestBuilder.SingleLocationRequest request = pendingRequest;
        pendingRequest = null;
        if (isLocationPermissionGranted()) {
            onLocationPermissionGranted();
            startFix(request);
        } else {
            onLocationPermissionDenied();
        }
    }

    private boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("MissingPermission")
    private void startFix(LocationRequestBuilder.SingleLocationRequest request) {
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = request.locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!locationManager.isProviderEnabled(provider)) {
            provider = LocationManager.GPS_PROVIDER.equals(provider) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        }
        if (!locationManager.isProviderEnabled(provider)) {
            onLocationProviderDisabled();
            return;
        }
        onLocationProviderEnabled();
        stopFix();
        final String lastKnownProvider = provider;
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                stopFix();
                onLocationReceived(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        fallBack = new Runnable() {
            @Override
            public void run() {
                stopFix();
                Location last = locationManager.getLastKnownLocation(lastKnownProvider);
                if (last != null) {
                    onLocationReceived(last);
                }
            }
        };
        locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        handler.postDelayed(fallBack, request.fallBackToLastLocationTime);
    }

    private void stopFix() {
        if (listener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
            listener = null;
        }
        if (fallBack != null) {
            handler.removeCallbacks(fallBack);
            fallBack = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopFix();
        super.onDestroy();
    }
}
