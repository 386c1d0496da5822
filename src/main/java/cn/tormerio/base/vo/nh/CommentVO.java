package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 一条评论：内容、图片、地址、时间和评论人
 */
public class CommentVO {
	private String id;
	private String comment;
	private String pic;
	private String address;
	private String createDate;
	private MemberVo mMemberVo;

	public static CommentVO createFromJSON(JSONObject json) {
		CommentVO vo = new CommentVO();
		vo.id = json.optString("id");
		vo.comment = json.optString("comment");
		vo.pic = json.optString("pic");
		vo.address = json.optString("address");
		vo.createDate = json.optString("createDate");
		vo.mMemberVo = MemberVo.createFromJSON(json.optJSONObject("memberVo"));
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getComment() {
		return comment;
	}

	public String getPic() {
		return pic;
	}

	public String getAddress() {
		return address;
	}

	public String getCreateDate() {
		return createDate;
	}

	public MemberVo getmMemberVo() {
		return mMemberVo;
	}
}
