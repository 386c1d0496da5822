/*
 * A serializable tree of a province, its cities and each city's districts, built from one JSON
 * object by createFromJSON. Fields are public and filled directly, and the lists start empty, so a
 * province without citys or a city without dis keeps an empty list, not null.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省份及其下属城市、区县（tabs_getGeoByCustomizeTabId 的一项）
 */
public class AppsProEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String proName;
	public ArrayList<City> citys = new ArrayList<City>();

	public static class City implements Serializable {
		private static final long serialVersionUID = 1L;
		public String cityName;
		public ArrayList<Dis> dis = new ArrayList<Dis>();
	}

	public static class Dis implements Serializable {
		private static final long serialVersionUID = 1L;
		public String disName;
		public String disId;
	}

	public static AppsProEntity createFromJSON(JSONObject json) {
		AppsProEntity pro = new AppsProEntity();
		pro.proName = json.optString("proName");
		JSONArray citys = json.optJSONArray("citys");
		for (int i = 0; citys != null && i < citys.length(); i++) {
			JSONObject c = citys.optJSONObject(i);
			City city = new City();
			city.cityName = c.optString("cityName");
			JSONArray dis = c.optJSONArray("dis");
			for (int j = 0; dis != null && j < dis.length(); j++) {
				Dis d = new Dis();
				// Both district fields are read with optString, so a numeric disId arrives as text
				// and a missing one becomes an empty string.
				d.disName = dis.optJSONObject(j).optString("disName");
				d.disId = dis.optJSONObject(j).optString("disId");
				city.dis.add(d);
			}
			pro.citys.add(city);
		}
		return pro;
	}
}
