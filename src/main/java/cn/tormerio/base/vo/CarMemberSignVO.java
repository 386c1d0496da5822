/*
 * A sign-in result; a null object gives null instead of an instance, and a missing giveScore
 * becomes an empty string.
 */
package cn.tormerio.base.vo;

import org.json.JSONObject;

/**
 * 签到结果（mctab_memberSignIn）：这次签到送的积分，已签到过时为空
 */
public class CarMemberSignVO {
	private String giveScore;

	public static CarMemberSignVO createFromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		CarMemberSignVO sign = new CarMemberSignVO();
		sign.giveScore = json.optString("giveScore");
		return sign;
	}

	public String getGiveScore() {
		return giveScore;
	}
}
