package cn.tormerio.base.vo.nh;

/**
 * O2O优惠券详情（mctab_getMemberCoupon）：id 及券的内容 simpleCoupon，与会员优惠券同一结构
 */
public class O2OsimpleCouponVo extends CouponListItem {
}
