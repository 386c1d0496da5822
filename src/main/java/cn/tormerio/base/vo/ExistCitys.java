/*
 * Parses an array of cities into a list. A null array gives an empty list, and elements that are
 * not objects are skipped. Coordinates are read as doubles, using 0 for a missing or non-numeric
 * value, so a real 0,0 cannot be told apart from a missing position.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 有门店的城市（mctab_getExistCitys 的结果）：编号、城市名和城市中心的经纬度
 */
public class ExistCitys {
	private String id;
	private String cityName;
	private double latitude;
	private double longitude;

	public static ArrayList<ExistCitys> createFromJSON(JSONArray array) {
		ArrayList<ExistCitys> list = new ArrayList<ExistCitys>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				ExistCitys city = new ExistCitys();
				city.id = json.optString("id");
				city.cityName = json.optString("cityName");
				city.latitude = json.optDouble("latitude", 0);
				city.longitude = json.optDouble("longitude", 0);
				list.add(city);
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getCityName() {
		return cityName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
