/*
 * Parses the card's points rule. getString throws JSONException when scoreRule is missing, so no
 * empty rule is built; json must not be null.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡规则（mctab_getPreExisting）：积分规则，HTML
 */
public class CarNoPreExisting {
	private String scoreRule;

	public static CarNoPreExisting createFromJSON(JSONObject json) throws JSONException {
		CarNoPreExisting preExisting = new CarNoPreExisting();
		preExisting.scoreRule = json.getString("scoreRule");
		return preExisting;
	}

	public String getScoreRule() {
		return scoreRule;
	}
}
