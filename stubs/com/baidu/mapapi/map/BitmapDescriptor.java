// Stand-in for the Baidu map SDK (a renderer and map service; no registry serves it): lets the app's code run.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
