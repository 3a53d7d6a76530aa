/* Stand-in for AMap's location SDK (see AMapLocationClient): a position with its address. */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    /** AMap's error code for a missing location permission. */
    static final int ERROR_NO_PERMISSION = 12;

    int errorCode;
    int locationType;
    String address, country, province, city, district, street, streetNum;

    AMapLocation(Location location) {
        super(location);
        locationType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 5;   // AMap: 1 satellite, 5 Wi-Fi/network
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    /** Android's geocoder gives no AMap city or area codes: null. */
    public String getCityCode() {
        return null;
    }

    public String getAdCode() {
        return null;
    }
}
