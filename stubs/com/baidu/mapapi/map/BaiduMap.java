// Stand-in for the Baidu map SDK (a renderer and map service; no registry serves it): lets the app's code run.
package com.baidu.mapapi.map;

/** Tells the listener when the map status it is given changes. */
public class BaiduMap {
    private final UiSettings uiSettings = new UiSettings();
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
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus mapStatus = update.status;
        if (listener != null) {
            listener.onMapStatusChangeStart(mapStatus);
            listener.onMapStatusChange(mapStatus);
            listener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }
}
