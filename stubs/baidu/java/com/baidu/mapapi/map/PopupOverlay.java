// Stand-in for the Baidu map SDK v2: one popup view shown above a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay implements View.OnClickListener {
    private final MapView mapView;
    private final PopupClickListener listener;
    private View shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    /** Shows view with its bottom yOffset pixels above point (the one popup replaces any other). */
    public void showPopup(View view, GeoPoint point, int yOffset) {
        hidePop();
        shown = view;
        view.setOnClickListener(this);
        mapView.place(view, point, yOffset);
    }

    public void hidePop() {
        if (shown != null) {
            mapView.removeView(shown);
            shown = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClickedPopup(0);
        }
    }
}
