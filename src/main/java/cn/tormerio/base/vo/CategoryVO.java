package cn.tormerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类（tabs_getPhotoInfoTabCategory）
 */
public class CategoryVO {
	private String code;
	private String itemName;

	public static CategoryVO createFromJSON(JSONObject json) throws JSONException {
		CategoryVO vo = new CategoryVO();
		vo.code = json.optString("code");
		vo.itemName = json.optString("itemName");
		return vo;
	}

	public String getCode() {
		return code;
	}

	public String getItemName() {
		return itemName;
	}
}
