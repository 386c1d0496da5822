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

	public void parseJSON(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		private_key = object.optString("private_key");
	}

	public void clear() {
		private_key = "";
	}
}
