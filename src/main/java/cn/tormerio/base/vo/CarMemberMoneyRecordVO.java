/*
 * One score or stored-value record parsed from JSON; every field is kept as a string, and a
 * missing key becomes an empty string, with no validation or conversion.
 */
package cn.tormerio.base.vo;

import org.json.JSONObject;

/**
 * 会员的一条积分（或预存款）记录：增减的数量（减少时带负号）、说明和时间
 */
public class CarMemberMoneyRecordVO {
	private String score;
	private String remark;
	private String createDate;

	public static CarMemberMoneyRecordVO createFromJSON(JSONObject json) {
		CarMemberMoneyRecordVO record = new CarMemberMoneyRecordVO();
		record.score = json.optString("score");
		record.remark = json.optString("remark");
		record.createDate = json.optString("createDate");
		return record;
	}

	public String getScore() {
		return score;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreateDate() {
		return createDate;
	}
}
