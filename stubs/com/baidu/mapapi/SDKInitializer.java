// Stand-in for the Baidu map SDK (a renderer and map service; no registry serves it): lets the app's code run.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
