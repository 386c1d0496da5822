/*
 * Page of orders with public fields; nothing here fills them, so pageList stays null until
 * assigned.
 */
package cn.tormerio.base.vo;

import java.util.List;

/**
 * 订单列表的一页（tabs_getZXOrderList）：count 为订单总数
 */
public class OrderBean {
	public int current;
	public int count;
	public List<OrderListBean> pageList;

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public List<OrderListBean> getPageList() {
		return pageList;
	}
}
