// Stand-in for the Baidu map SDK v2: what a MapView holds in getOverlays().
package com.baidu.mapapi.map;

public abstract class Overlay {
}
