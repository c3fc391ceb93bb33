package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the location SDK's client (a device service, not served here): start() hands the
 * listener the Android LocationManager's last fix, or its next one, with the Geocoder's address
 * where it has one; stop() stops listening.
 */
public class LocationClient implements LocationListener {
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private LocationClientOption option = new LocationClientOption();
    private BDLocationListener listener;

    public LocationClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        // A cached fix from any enabled provider is delivered once and nothing more is requested,
        // whatever the scan span. Baidu's client repeats at spans of 1000 ms or more.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
                return;
            }
        }
        // Otherwise every change is delivered until stop(), even for span 0, which in Baidu's
        // client means a single fix.
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        }
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Address address = null;
        if (option.isNeedAddress) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (IOException e) {
                // no address where the geocoder can't be reached
            }
        }
        if (listener != null) {
            listener.onReceiveLocation(new BDLocation(location, address));
        }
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
}
