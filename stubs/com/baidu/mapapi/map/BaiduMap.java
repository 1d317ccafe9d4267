// Stand-in for the Baidu map SDK (a renderer and map service; no registry serves it): lets the app's code run.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** Keeps the overlays and the map status it is given and tells the listener when the status changes. */
public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus;
    private OnMapStatusChangeListener listener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public static class UiSettings {
        private boolean compassEnabled = true;

        public void setCompassEnabled(boolean enabled) {
            compassEnabled = enabled;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        if (listener != null) {
            listener.onMapStatusChangeStart(mapStatus);
            listener.onMapStatusChange(mapStatus);
            listener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    void clear() {
        overlays.clear();
    }
}
