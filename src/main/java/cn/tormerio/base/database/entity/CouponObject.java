/*
 * ORMLite entity for the coupon_collect table, holding a favourite coupon's display fields on top
 * of the CollectObject columns.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏的优惠券（按会员）
 */
@DatabaseTable(tableName = "coupon_collect")
public class CouponObject extends CollectObject {
	@DatabaseField
	private String title;
	/**
	 * ORMLite stores score and help straight from the fields; this class only gives them setters.
	 */
	@DatabaseField
	private int score;
	@DatabaseField
	private String picture1;
	@DatabaseField
	private String couponEndDate;
	@DatabaseField
	private String help;

	public String getTitle() {
		return title;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getCouponEndDate() {
		return couponEndDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public void setCouponEndDate(String couponEndDate) {
		this.couponEndDate = couponEndDate;
	}

	public void setHelp(String help) {
		this.help = help;
	}
}
