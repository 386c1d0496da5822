/*
 * ORMLite entity for shop_collect, with one favourite shop per row. It adds name, address,
 * picture, contact, discount, rating, coordinates and distance columns to the CollectObject ones.
 * Every column is text; only name, address and picture have getters, and the rest are written by
 * ORMLite straight from the fields.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏的店铺（按选项卡和会员）
 */
@DatabaseTable(tableName = "shop_collect")
public class ProductShopObject extends CollectObject {
	@DatabaseField
	private String branchName;
	@DatabaseField
	private String address;
	@DatabaseField
	private String pic1;
	@DatabaseField
	private String price;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String readTimes;
	@DatabaseField
	private String discount;
	@DatabaseField
	private String discountType;
	@DatabaseField
	private String rating;
	/**
	 * Latitude and longitude are kept as strings and never parsed here.
	 */
	@DatabaseField
	private String ggLatitude;
	@DatabaseField
	private String ggLongitude;
	/**
	 * A text column rather than a boolean, so whatever string was set is stored as it is.
	 */
	@DatabaseField
	private String hasAppProduct;
	@DatabaseField
	private String indistance;

	public String getBranchName() {
		return branchName;
	}

	public String getAddress() {
		return address;
	}

	public String getPic1() {
		return pic1;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setReadTimes(String readTimes) {
		this.readTimes = readTimes;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setGgLatitude(String ggLatitude) {
		this.ggLatitude = ggLatitude;
	}

	public void setGgLongitude(String ggLongitude) {
		this.ggLongitude = ggLongitude;
	}

	public void setHasAppProduct(String hasAppProduct) {
		this.hasAppProduct = hasAppProduct;
	}

	public void setIndistance(String indistance) {
		this.indistance = indistance;
	}
}
