/*
 * Serializable comment or circle post built by a static factory, which also builds the author
 * through MemberVo. CirclePages and AppsCommentInfors call the factory once per row. Topics and
 * replies share one set of fields and are told apart by parentId. Every field except commentNum
 * and the author is a string, and a missing key becomes an empty string.
 */
package cn.tormerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一条评论（内容、图片、地址、时间和评论人），或圈子的话题或回复（tabs_getCircleComments / tabs_getCommentDetail）：
 * parentId 为空是话题，否则是对该话题的回复，回复的 title 是所回复话题的标题
 */
public class CommentVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String comment;
	private String pic;
	private String address;
	private String createDate;
	private String parentId;
	private int commentNum;
	private String latitude;
	private String longitude;
	private MemberVo mMemberVo;

	/** 回包没有 id 时返回 null */
	public static CommentVO createFromJSON(JSONObject json) {
		// A row whose id is empty or absent is dropped entirely; for example {"comment":"hi"}
		// gives null, and callers must handle that.
		if (json == null || json.optString("id").length() == 0) {
			return null;
		}
		CommentVO vo = new CommentVO();
		vo.id = json.optString("id");
		vo.title = json.optString("title");
		vo.comment = json.optString("comment");
		vo.pic = json.optString("pic");
		vo.address = json.optString("address");
		vo.createDate = json.optString("createDate");
		vo.parentId = json.optString("parentId");
		// optInt gives 0 when the count is missing or not numeric.
		vo.commentNum = json.optInt("commentNum");
		vo.latitude = json.optString("latitude");
		vo.longitude = json.optString("longitude");
		// The author may come under memberVo or mMemberVo, and memberVo wins when both exist.
		// MemberVo returns null when neither has an id, so the author can be null.
		JSONObject member = json.optJSONObject("memberVo");
		vo.mMemberVo = MemberVo.createFromJSON(member != null ? member : json.optJSONObject("mMemberVo"));
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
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

	public String getParentId() {
		return parentId;
	}

	/** 回复数 */
	public int getCommentNum() {
		return commentNum;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	/** 作者 */
	public MemberVo getmMemberVo() {
		return mMemberVo;
	}

	/**
	 * The only mutator here; it lets callers replace or clear the author after parsing.
	 */
	public void setmMemberVo(MemberVo mMemberVo) {
		this.mMemberVo = mMemberVo;
	}
}
