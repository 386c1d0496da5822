/*
 * Process-wide holder for the user's last latitude and longitude, kept in static fields so every
 * caller sees the same pair.
 */
package cn.tormerio.base;

public final class AppsUserLocation {

	private static String longitude;
	private static String latitude;
	private static AppsUserLocation instance;

	private AppsUserLocation() {
	}

	public static AppsUserLocation defaultLocation() {
		synchronized ("AppsLocation") {
			if (instance == null) {
				instance = new AppsUserLocation();
			}
		}
		return instance;
	}

	/**
	 * 获取用户位置
	 * 
	 * @return 0-纬度, 1-经度
	 */
	public String[] getUserLocation() {
		// Index 0 is latitude and index 1 is longitude; both are null until set.
		return new String[] { latitude, longitude };
	}

	public void setUserLocation(String lat, String lon) {
		latitude = lat;
		longitude = lon;
	}
}
