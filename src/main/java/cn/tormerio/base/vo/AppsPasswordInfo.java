/*
 * A process-wide holder for payment merchant values: parseJSON fills all three from a JSON string,
 * and clear resets them to empty. Until parseJSON succeeds, every getter returns an empty string.
 */
package cn.tormerio.base.vo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝商户信息（私钥），由 mctab_getAlipayBusinessByProject 取得，退出时清除
 */
public class AppsPasswordInfo {
	private static AppsPasswordInfo instance;
	private String private_key = "";
	// 支付宝合作者身份（partner）和收款账号（seller）
	private String partner = "", seller = "";

	private AppsPasswordInfo() {
	}

	public static synchronized AppsPasswordInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsPasswordInfo();
		}
		return instance;
	}

	public String getPrivate_key() {
		return private_key;
	}

	public String getPartner() {
		return partner;
	}

	public String getSeller() {
		return seller;
	}

	/**
	 * Missing keys become empty strings; malformed JSON throws before any field changes, so the
	 * previous values remain.
	 */
	public void parseJSON(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		private_key = object.optString("private_key");
		partner = object.optString("partner");
		seller = object.optString("seller");
	}

	public void clear() {
		private_key = "";
		partner = "";
		seller = "";
	}
}
