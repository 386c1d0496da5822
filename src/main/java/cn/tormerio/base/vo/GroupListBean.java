package cn.tormerio.base.vo;

import java.util.ArrayList;

/**
 * 团购分页结果
 */
public class GroupListBean {
	private int current;
	private int count;
	private ArrayList<GroupShopListBean> pageList;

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

	public ArrayList<GroupShopListBean> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<GroupShopListBean> pageList) {
		this.pageList = pageList;
	}
}
