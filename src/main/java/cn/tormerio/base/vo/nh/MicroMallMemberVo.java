/*
 * Member profile that adds a pre-deposit balance and reuses MemberVo.fill for every shared key.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 会员资料（含积分），与 MemberVo 同一份数据
 */
public class MicroMallMemberVo extends MemberVo {
	private static final long serialVersionUID = 1L;

	/** 预存款余额 */
	private double preMoney;

	public static MicroMallMemberVo createFromJSON(JSONObject json) {
		MicroMallMemberVo member = fill(new MicroMallMemberVo(), json);
		// When fill returns null for a missing id, preMoney is never read and null is returned; a
		// missing preMoney becomes 0.
		if (member != null) {
			member.preMoney = json.optDouble("preMoney", 0);
		}
		return member;
	}

	public double getPreMoney() {
		return preMoney;
	}
}
