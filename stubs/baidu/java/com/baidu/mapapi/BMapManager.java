// Stand-in for the Baidu map SDK v2 (a map renderer and location service no registry serves): the map engine the
// app creates once on its Application. There is no engine here; init only checks that a key is given.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        return key != null && key.length() > 0;
    }
}
