// Stand-in for the Baidu map SDK v2: map view events.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
    void onClickMapPoi(MapPoi poi);

    void onGetCurrentMap(Bitmap bitmap);

    void onMapAnimationFinish();

    void onMapMoveFinish();
}
