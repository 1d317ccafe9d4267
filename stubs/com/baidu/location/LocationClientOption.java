// Stand-in for the Baidu location SDK (the device's position; no registry serves it): lets the app's code run.
package com.baidu.location;

/** The options are kept; only the coordinate type changes what the stand-in reports. */
public class LocationClientOption {
    String coorType = "gcj02";

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean open) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }
}
