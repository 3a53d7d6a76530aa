/*
 * Builds URI-scheme intents that open Amap or Baidu Maps straight onto a route to a destination.
 * Each intent is pinned to one app's package with setPackage. That app must therefore be
 * installed, or startActivity throws ActivityNotFoundException.
 */
package com.example.administrator.hua_young.uitls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调起高德地图或百度地图导航到目的地
 */
public class AmapUtil {
    public AmapUtil(Context context) {
    }

    /**
     * 高德地图路径规划：从 sname 到 (dlat, dlon) 的 dname，dev 是否偏移，t 出行方式
     */
    public void goToGaodeNaviActivity2(Context context, String sourceApplication, String sname, String dlat, String dlon,
                                       String dname, String dev, String t, String style, String showType) {
        // Only the text parameters pass through Uri.encode. Coordinates, dev, t, style and
        // showType are appended as given, so they must already be URL-safe.
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(sourceApplication) + "&sname=" + Uri.encode(sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname) + "&dev=" + dev + "&t=" + t
                + "&style=" + style + "&showType=" + showType;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 百度地图驾车导航到 (lat, lon)
     */
    public void openBaiduNavi(Context context, String lat, String lon) {
        // The destination is sent as "lat,lon" with coord_type=gcj02, so the coordinates must be
        // GCJ-02 rather than raw WGS-84 GPS values.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=" + lat + "," + lon
                + "&coord_type=gcj02&mode=driving"));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }
}
