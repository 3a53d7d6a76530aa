/* Stand-in for AMap's location SDK (see AMapLocationClient): how a client locates. */
package com.amap.api.location;

public class AMapLocationClientOption {
    /** How to locate; high accuracy (the client's way) listens to satellite and network positions. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean needAddress = true;
    boolean onceLocation;
    boolean mockEnable;
    long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        // The mode is ignored here, unlike AMap's option, which locates by it; the client always
        // listens to both providers.
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** Android schedules its own Wi-Fi scans for network positions: nothing to set. */
    public void setWifiActiveScan(boolean wifiActiveScan) {
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
