/*
 * Public-field pair of a category code and its name, with no parsing of its own.
 */
package cn.tormerio.base.vo.nh;

/**
 * 积分商城的优惠券分类
 */
public class CodeShopSortInfos {
	public String code;
	public String itemName;

	public String getCode() {
		return code;
	}

	public String getItemName() {
		return itemName;
	}
}
