package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 会员资料（含积分），与 MemberVo 同一份数据
 */
public class MicroMallMemberVo extends MemberVo {
	private static final long serialVersionUID = 1L;

	public static MicroMallMemberVo createFromJSON(JSONObject json) {
		return fill(new MicroMallMemberVo(), json);
	}
}
