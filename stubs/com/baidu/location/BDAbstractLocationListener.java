// Stand-in for the Baidu location SDK (the device's position; no registry serves it): lets the app's code run.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
