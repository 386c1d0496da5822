package cn.tormerio.base.vo;

import java.util.ArrayList;

/**
 * 评论分页结果
 */
public class CommentVoListBean {
	private int current;
	private int count;
	private ArrayList<CommentVoBean> pageList;

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<CommentVoBean> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<CommentVoBean> pageList) {
		this.pageList = pageList;
	}
}
