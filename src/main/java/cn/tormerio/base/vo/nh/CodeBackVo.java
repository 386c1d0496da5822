/*
 * Public fields, set by nothing here; status is kept as a string.
 */
package cn.tormerio.base.vo.nh;

/**
 * 兑换、使用优惠券的结果：status "1" 为成功
 */
public class CodeBackVo {
	public String status;
	public String memberCouponId;

	public String getStatus() {
		return status;
	}

	public String getMemberCouponId() {
		return memberCouponId;
	}
}
