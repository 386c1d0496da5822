/*
 * Generic page holder with a page number, a total and items of type T. pageList stays null until
 * set, unlike the parser-built page classes, which start with an empty list.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;

/**
 * 分页结果（fastjson 按同名键填入）：当前页、总数和这一页的各项
 */
public class PageBean<T> {
	private int current;
	private int count;
	private ArrayList<T> pageList;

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

	public ArrayList<T> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<T> pageList) {
		this.pageList = pageList;
	}
}
