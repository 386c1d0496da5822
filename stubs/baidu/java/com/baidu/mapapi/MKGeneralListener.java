// Stand-in for the Baidu map SDK v2: the listener BMapManager.init takes (network and key check results).
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
