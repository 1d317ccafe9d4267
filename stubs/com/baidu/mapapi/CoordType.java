// Stand-in for the Baidu map SDK (a renderer and map service; no registry serves it): lets the app's code run.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
