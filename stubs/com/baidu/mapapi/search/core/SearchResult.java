// Stand-in for the Baidu map search service (geocoding and POI search; no registry serves it): answers from the query and the device.location setting.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
