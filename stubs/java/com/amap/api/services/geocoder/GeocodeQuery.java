/* Stand-in for AMap's search SDK (see GeocodeSearch): a place name to look up, and the city it is in. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
