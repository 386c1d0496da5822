// Stand-in for the Baidu map SDK v2: a layer of markers that the subclass supplies through size() and
// createItem(i); the MapView shows them with the layer's marker and calls onTap(i) when one is tapped.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    final Drawable marker;

    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.marker = marker;
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    public Item getItem(int index) {
        return createItem(index);
    }

    /** A tap on marker index; true when handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** A tap on the map at a point; true when handled. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
