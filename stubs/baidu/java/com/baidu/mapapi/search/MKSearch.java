// Stand-in for the Baidu map SDK v2 (a location service no registry serves): the reverse geocode answers from the
// coordinates given, naming the nearest city centre of a small table (within 100 km) and the coordinates.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {
    /** Province and city of each centre; the address names the city with 市. */
    private static final String[][] CITY_NAMES = { { "宁夏回族自治区", "银川" }, { "宁夏回族自治区", "石嘴山" },
            { "宁夏回族自治区", "吴忠" }, { "宁夏回族自治区", "固原" }, { "宁夏回族自治区", "中卫" }, { "甘肃省", "兰州" },
            { "陕西省", "西安" }, { "", "北京" }, { "", "上海" } };
    private static final double[][] CITY_CENTRES = { { 38.4872, 106.2309 }, { 39.0133, 106.3768 },
            { 37.9862, 106.1992 }, { 36.0046, 106.2853 }, { 37.5149, 105.1896 }, { 36.0611, 103.8343 },
            { 34.3416, 108.9398 }, { 39.9042, 116.4074 }, { 31.2304, 121.4737 } };
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return manager != null;
    }

    /** Answers on the main thread, as the SDK does; returns 0 when the search is under way. */
    public int reverseGeocode(GeoPoint point) {
        if (listener == null || point == null) {
            return -1;
        }
        double lat = point.getLatitudeE6() / 1e6;
        double lon = point.getLongitudeE6() / 1e6;
        String[] city = { "", "" };
        double nearest = 100000;
        for (int i = 0; i < CITY_CENTRES.length; i++) {
            double d = distance(lat, lon, CITY_CENTRES[i][0], CITY_CENTRES[i][1]);
            if (d < nearest) {
                nearest = d;
                city = CITY_NAMES[i];
            }
        }
        final MKAddrInfo info = new MKAddrInfo();
        info.geoPt = point;
        info.addressComponents = new MKGeocoderAddressComponent();
        info.addressComponents.city = city[1];
        info.strAddr = city[0] + city[1] + (city[1].length() > 0 ? "市" : "") + String.format(Locale.US, "(北纬%.4f，东经%.4f)", lat, lon);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetAddrResult(info, 0);
            }
        });
        return 0;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
