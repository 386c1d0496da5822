package cn.tormerio.base.vo;

/**
 * 门店点评：rating 的首位为星数
 */
public class CommentVoBean {
	public String id;
	public String comment;
	public String createDate;
	public String rating;
	public BranchInfoVO branchInfoVO;

	/** 点评的门店 */
	public static class BranchInfoVO {
		public String branchName;

		public String getBranchName() {
			return branchName;
		}
	}

	public String getId() {
		return id;
	}

	public String getComment() {
		return comment;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getRating() {
		return rating;
	}

	public BranchInfoVO getBranchInfoVO() {
		return branchInfoVO;
	}
}
