/*
 * Great-circle distance between two latitude/longitude points, using the haversine formula on a
 * sphere of radius 6371000 m.
 */
package cn.tormerio.shell.tabs.lbs_coupon.layout1;

/**
 * 两点间的距离
 */
public class DistanceUtils {

	private static final double EARTH_RADIUS = 6371000;

	/**
	 * 按经纬度（度）计算两点间的球面距离
	 * 
	 * @return 距离（米）
	 */
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		// Points one degree of latitude apart give about 111195 m.
		return EARTH_RADIUS * 2 * Math.asin(Math.sqrt(a));
	}
}
