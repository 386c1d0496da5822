/*
 * Bean with one double balance, set only through its setter; it stays 0.0 if never set.
 */
package cn.tormerio.base.vo.nh;

/**
 * 会员信息（tabs_getMember，fastjson 解析）：支付页用其预存余额
 */
public class MemberObject {
	private double preMoney;

	/** 预存余额 */
	public double getPreMoney() {
		return preMoney;
	}

	public void setPreMoney(double preMoney) {
		this.preMoney = preMoney;
	}
}
