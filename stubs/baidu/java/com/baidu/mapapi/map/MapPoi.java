// Stand-in for the Baidu map SDK v2: a named place of the base map.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {
    public String strText;
    public GeoPoint geoPt;
}
