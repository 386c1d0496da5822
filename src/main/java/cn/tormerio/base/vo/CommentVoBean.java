/*
 * A serializable comment record with plain getters and setters and no parsing of its own; every
 * field starts null until a setter fills it. Values that look numeric, such as rating, per-person
 * spending and comment count, are held as strings.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;

/**
 * 商家评论（商家详情中的最新评论另带评论总数 commentNum）
 */
public class CommentVoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String commentator;
	private String createDate;
	private String comment;
	private String capitaConsumption;
	private String rating;
	private String commentNum;
	private String id;
	/**
	 * Stays null unless set, so a comment without a branch returns null from getBranchInfoVO.
	 */
	private BranchInfoVO branchInfoVO;

	/** 点评的门店（会员的点评列表） */
	public static class BranchInfoVO implements Serializable {
		private static final long serialVersionUID = 1L;
		private String branchName;

		public String getBranchName() {
			return branchName;
		}

		public void setBranchName(String branchName) {
			this.branchName = branchName;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public BranchInfoVO getBranchInfoVO() {
		return branchInfoVO;
	}

	public void setBranchInfoVO(BranchInfoVO branchInfoVO) {
		this.branchInfoVO = branchInfoVO;
	}

	public String getCommentator() {
		return commentator;
	}

	public void setCommentator(String commentator) {
		this.commentator = commentator;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCapitaConsumption() {
		return capitaConsumption;
	}

	public void setCapitaConsumption(String capitaConsumption) {
		this.capitaConsumption = capitaConsumption;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
}
