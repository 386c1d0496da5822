/*
 * Serializable image-and-text record shared by list rows and detail views. It is parsed by a
 * protected generic fill that subclasses reuse: SimpleCouponVO and PageInfors pass in a new
 * instance of their own type, then read their extra keys, so the shared keys are parsed in one
 * place.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文信息（列表项与详情共用）
 */
public class PageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String briefDescription;
	private String detailDescription;
	private String date;
	private String picture1;
	private String price;
	private String rating1;

	public static PageInfo createFromJSON(JSONObject json) throws JSONException {
		return fill(new PageInfo(), json);
	}

	/** 按同名键读取各字段，缺少的为空串 */
	protected static <T extends PageInfo> T fill(T info, JSONObject json) {
		// Writing through a PageInfo-typed local is what allows access to the private fields,
		// which a T-typed reference cannot reach.
		PageInfo page = info;
		// Every key goes through optString, so a missing key gives an empty string.
		page.id = json.optString("id");
		page.title = json.optString("title");
		page.briefDescription = json.optString("briefDescription");
		page.detailDescription = json.optString("detailDescription");
		page.date = json.optString("date");
		page.picture1 = json.optString("picture1");
		page.price = json.optString("price");
		page.rating1 = json.optString("rating1");
		// Returns the same instance under its own type, so a caller such as SimpleCouponVO gets a
		// SimpleCouponVO back without a cast.
		return info;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public String getDate() {
		return date;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getPrice() {
		return price;
	}

	/** 评分的第一个字符（'0'-'5'） */
	public char getRating1() {
		// Only the first character counts: "4.5" gives '4', and null or an empty string gives '0'.
		return rating1 == null || rating1.length() == 0 ? '0' : rating1.charAt(0);
	}
}
