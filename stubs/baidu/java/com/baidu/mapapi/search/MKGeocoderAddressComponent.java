// Stand-in for the Baidu map SDK v2: the parts of a reverse geocode's address (here the city only).
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
    public String city;
}
