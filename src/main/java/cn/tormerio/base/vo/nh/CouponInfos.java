/*
 * Coupon page with public fields; pageList stays null until set, since nothing here creates it.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

/**
 * O2O优惠券分页结果
 */
public class CouponInfos {
	public int current;
	public int count;
	public ArrayList<CouponListItem> pageList;

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<CouponListItem> getPageList() {
		return pageList;
	}
}
