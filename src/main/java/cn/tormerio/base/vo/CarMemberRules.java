/*
 * Holds the stored-value rule text; createFromJSON throws JSONException on a null object or when
 * preMoneyRule is absent, instead of returning an empty rule.
 */
package cn.tormerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员规则（mctab_getPreExisting）：预存款规则，HTML
 */
public class CarMemberRules {
	private String preMoneyRule;

	public static CarMemberRules createFromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			throw new JSONException("no rules");
		}
		CarMemberRules rules = new CarMemberRules();
		rules.preMoneyRule = json.getString("preMoneyRule");
		return rules;
	}

	public String getPreMoneyRule() {
		return preMoneyRule;
	}
}
