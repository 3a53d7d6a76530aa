/* Stand-in for AMap's search SDK (see GeocodeSearch): one place found for a name. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint point;

    GeocodeAddress(LatLonPoint point) {
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** Android's geocoder gives no AMap area code: null. */
    public String getAdcode() {
        return null;
    }
}
