/*
 * Code and display name of one category, read leniently from JSON, so missing keys give empty
 * strings, not null.
 */
package cn.tormerio.base.vo;

import org.json.JSONObject;

/**
 * 栏目分类
 */
public class CategoryVO {
	private String code;
	private String itemName;

	public static CategoryVO createFromJSON(JSONObject json) {
		CategoryVO category = new CategoryVO();
		category.code = json.optString("code");
		category.itemName = json.optString("itemName");
		return category;
	}

	public String getCode() {
		return code;
	}

	public String getItemName() {
		return itemName;
	}
}
