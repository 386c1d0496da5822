/*
 * Turns a JSON array of home-page ads into a list. The static factory is the only code that sets
 * fields, and the getters only read them. Every entry has all five keys read, whatever its type.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页广告：type 1 链接（url），2 图文说明（text，HTML），3 大图（image）；title 为广告标题
 */
public class OtoAdvertise {
	private String type;
	private String title;
	private String url;
	private String text;
	private String image;

	public static List<OtoAdvertise> createFromJSON(JSONArray array) {
		List<OtoAdvertise> list = new ArrayList<OtoAdvertise>();
		// The null check is part of the loop condition, so a null array yields an empty list
		// instead of an exception.
		for (int i = 0; array != null && i < array.length(); i++) {
			// Elements that are not JSON objects come back null and are skipped, so the list can
			// be shorter than the array.
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				OtoAdvertise advertise = new OtoAdvertise();
				// type stays a string, so it must be compared with string codes; any missing key
				// becomes an empty string.
				advertise.type = json.optString("type");
				advertise.title = json.optString("title");
				advertise.url = json.optString("url");
				advertise.text = json.optString("text");
				advertise.image = json.optString("image");
				list.add(advertise);
			}
		}
		return list;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}
}
