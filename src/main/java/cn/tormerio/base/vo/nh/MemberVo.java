/*
 * Serializable member profile parsed through a generic fill that MicroMallMemberVo reuses, so both
 * classes read the same keys in one place. fill returns null when the object or its id is missing,
 * and both factories pass that null on. Only the head portrait and the background have setters, so
 * the other fields are fixed after parsing.
 */
package cn.tormerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 会员资料（tabs_getMember）
 */
public class MemberVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String surname;
	private String mobilePhone;
	private String email;
	private String headPortrait;
	private String score;
	private String memberRights;
	private String background;
	private boolean noComment;

	/** 未知会员（回包没有 id）时返回 null */
	public static MemberVo createFromJSON(JSONObject json) {
		return fill(new MemberVo(), json);
	}

	/**
	 * Package-private and generic, so a subclass can pass in its own instance and get it back
	 * typed, as MicroMallMemberVo does.
	 */
	static <T extends MemberVo> T fill(T vo, JSONObject json) {
		// A missing object or id gives null rather than a half-filled member, and the instance
		// passed in is discarded.
		if (json == null || json.optString("id").length() == 0) {
			return null;
		}
		// Writing through a MemberVo-typed local is what allows access to the private fields,
		// which a T-typed reference cannot reach.
		MemberVo member = vo;
		member.id = json.optString("id");
		member.surname = json.optString("surname");
		member.mobilePhone = json.optString("mobilePhone");
		member.email = json.optString("email");
		member.headPortrait = json.optString("headPortrait");
		// Defaults to "0" rather than an empty string, so a missing score still reads as a number.
		member.score = json.optString("score", "0");
		member.memberRights = json.optString("memberRights");
		member.background = json.optString("background");
		// optBoolean gives false when the key is absent, so a member is not banned unless the key
		// says so.
		member.noComment = json.optBoolean("noComment");
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getSurname() {
		return surname;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	/** 可用积分 */
	public String getScore() {
		return score;
	}

	/** 会员权益说明（HTML） */
	public String getMemberRights() {
		return memberRights;
	}

	/** 圈子首页背景图 */
	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	/** 被禁止在圈子发言 */
	public boolean isNoComment() {
		return noComment;
	}
}
