/*
 * Stand-in for AMap's search SDK (com.amap.api:search calls AMap's web service): looks a place name
 * up through android.location.Geocoder (which has no city filter, so the query's city is not used)
 * and answers on the main thread with AMap's codes: 1000 when the look-up ran (the list may be
 * empty), 1804 when the geocoder failed.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GeocodeAddress> found = new ArrayList<>();
                int code = 1000;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocationName(query.locationName, 5);
                    for (Address a : addresses == null ? new ArrayList<Address>() : addresses) {
                        if (a.hasLatitude() && a.hasLongitude()) {
                            found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                        }
                    }
                } catch (Exception e) {
                    code = 1804;
                }
                final int rCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(rCode == 1000 ? new GeocodeResult(found) : null, rCode);
                        }
                    }
                });
            }
        }).start();
    }
}
