package cn.tormerio.base.vo;

import java.util.ArrayList;

/**
 * 商家分页结果
 */
public class GroupBean {
	private int current;
	private int count;
	private ArrayList<GroupShopBean> pageList;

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

	public ArrayList<GroupShopBean> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<GroupShopBean> pageList) {
		this.pageList = pageList;
	}
}
