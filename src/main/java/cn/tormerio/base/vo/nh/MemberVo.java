package cn.tormerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 会员资料
 */
public class MemberVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String surname;

	/** 未知会员（没有 id）时返回 null */
	public static MemberVo createFromJSON(JSONObject json) {
		if (json == null || json.optString("id").length() == 0) {
			return null;
		}
		MemberVo member = new MemberVo();
		member.id = json.optString("id");
		member.surname = json.optString("surname");
		return member;
	}

	public String getId() {
		return id;
	}

	public String getSurname() {
		return surname;
	}
}
