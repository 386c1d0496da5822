/*
 * Coupon: PageInfo's fields, filled through PageInfo.fill, then couponEndDate, which is an empty
 * string when absent.
 */
package cn.tormerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券：图文信息加有效期
 */
public class SimpleCouponVO extends PageInfo {
	private static final long serialVersionUID = 1L;
	private String couponEndDate;

	public static SimpleCouponVO createFromJSON(JSONObject json) throws JSONException {
		// fill returns the instance typed as SimpleCouponVO, so the subclass field can be set
		// next.
		SimpleCouponVO coupon = fill(new SimpleCouponVO(), json);
		coupon.couponEndDate = json.optString("couponEndDate");
		return coupon;
	}

	public String getCouponEndDate() {
		return couponEndDate;
	}
}
