package cn.tormerio.base.vo;

import java.util.List;

/**
 * 点评列表的一页（tabs_getCommentList）：count 为点评总数
 */
public class CommentVoListBean {
	public int current;
	public int count;
	public List<CommentVoBean> pageList;

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public List<CommentVoBean> getPageList() {
		return pageList;
	}
}
