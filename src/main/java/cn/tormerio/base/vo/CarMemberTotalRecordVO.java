/*
 * Score totals parsed strictly: a null object, or a missing addScore or lessScore, throws
 * JSONException, and getString turns numeric values into their string form.
 */
package cn.tormerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员积分合计（mctab_getTotalRecord）：累计获得和累计使用的积分
 */
public class CarMemberTotalRecordVO {
	private String addScore;
	private String lessScore;

	public static CarMemberTotalRecordVO createFromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			throw new JSONException("no total");
		}
		CarMemberTotalRecordVO total = new CarMemberTotalRecordVO();
		total.addScore = json.getString("addScore");
		total.lessScore = json.getString("lessScore");
		return total;
	}

	public String getAddScore() {
		return addScore;
	}

	public String getLessScore() {
		return lessScore;
	}
}
