/*
 * Parses sign-in state with optInt and optString, so absent keys give count 0 and an empty
 * background; a response missing count therefore reads as already signed in today.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 会员签到状态（mctab_getSignCount）：今天还能签到的次数（0 为已签到）和签到页的背景图
 */
public class CarNoSignCount {
	private int count;
	private String background;

	public static CarNoSignCount createFromJSON(JSONObject json) {
		CarNoSignCount signCount = new CarNoSignCount();
		signCount.count = json.optInt("count");
		signCount.background = json.optString("background");
		return signCount;
	}

	public int getCount() {
		return count;
	}

	public String getBackground() {
		return background;
	}
}
