/*
 * Adds no fields or methods to GroupShopBean; it only gives that data a distinct type.
 */
package cn.tormerio.base.vo;

/**
 * O2O首页的推荐商家：即一家门店（GroupShopBean）
 */
public class OtoRecommendBranch extends GroupShopBean {
	private static final long serialVersionUID = 1L;
}
