// Stand-in for the Baidu map SDK v2: told the answers of MKSearch (here the reverse geocode only).
package com.baidu.mapapi.search;

public interface MKSearchListener {
    void onGetAddrResult(MKAddrInfo result, int error);
}
