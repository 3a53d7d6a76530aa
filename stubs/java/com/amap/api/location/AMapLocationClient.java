/*
 * Stand-in for AMap's location SDK (com.amap.api:location needs a device and AMap's location
 * service): hands on to Android's LocationManager and, for the address, to android.location.Geocoder.
 * Fixes reach the listener on the main thread; without the location permission the listener gets
 * an AMapLocation with AMap's error code 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Registers one listener with the platform GPS and network providers, drops mock fixes unless the
 * option allows them, and can stop after the first fix. Unlike AMap's SDK, it needs no API key and
 * it reads the interval only when startLocation runs.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started && (option.mockEnable || !location.isMock())) {
                if (option.onceLocation) {
                    stopLocation();
                }
                locate(new AMapLocation(location));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider)) {
                    // Both providers are registered whatever mode the option names, each with a
                    // minimum distance of 0, so their fixes arrive separately and onceLocation
                    // stops after whichever comes first.
                    manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            stopLocation();
            deliver(new AMapLocation(AMapLocation.ERROR_NO_PERMISSION));
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void locate(final AMapLocation location) {
        if (!option.needAddress) {
            deliver(location);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        location.address = a.getAddressLine(0);
                        location.country = a.getCountryName();
                        location.province = a.getAdminArea();
                        location.city = a.getLocality();
                        location.district = a.getSubLocality();
                        location.street = a.getThoroughfare();
                        location.streetNum = a.getSubThoroughfare();
                    }
                } catch (Exception e) {
                    // no address: the position alone is still a fix
                }
                deliver(location);
            }
        }).start();
    }

    private void deliver(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
