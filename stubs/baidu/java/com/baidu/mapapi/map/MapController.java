// Stand-in for the Baidu map SDK v2: moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint center) {
        mapView.center = center;
        mapView.requestLayout();
        if (mapView.listener != null) {
            mapView.listener.onMapMoveFinish();
        }
    }

    /** Zoom level 3 (country) to 19 (street). */
    public float setZoom(float level) {
        mapView.zoom = Math.max(3f, Math.min(19f, level));
        mapView.requestLayout();
        return mapView.zoom;
    }
}
