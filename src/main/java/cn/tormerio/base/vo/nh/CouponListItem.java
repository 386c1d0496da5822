/*
 * Coupon record with public fields and getters, set by nothing here. Every value, including score
 * and status, is a string.
 */
package cn.tormerio.base.vo.nh;

/**
 * 优惠券：积分商城的列表项和详情；会员优惠券时 id 为会员优惠券编号，券的内容在 simpleCoupon
 */
public class CouponListItem {
	public String id;
	public String title;
	public String couponEndDate;
	public String picture1;
	public String briefDescription;
	/** 兑换所需积分 */
	public String score;
	public String status;
	/**
	 * Nests the same type, so a member coupon keeps the coupon's own fields one level down; the
	 * getters never fall back from one level to the other.
	 */
	public CouponListItem simpleCoupon;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCouponEndDate() {
		return couponEndDate;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getScore() {
		return score;
	}

	public String getStatus() {
		return status;
	}

	public CouponListItem getSimpleCoupon() {
		return simpleCoupon;
	}
}
