/* Stand-in for AMap's search SDK (see GeocodeSearch): a reverse look-up's answer (none is made here). */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
