/*
 * ORMLite entity for group_collect, with one favourite group-buy product per row. Every column is
 * text, including the prices and end date, so values are stored exactly as they were set. Product
 * code, type, end date and sizes have setters only and are written by ORMLite straight from the
 * fields.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏的团购（按选项卡和会员）
 */
@DatabaseTable(tableName = "group_collect")
public class ProductGroupObject extends CollectObject {
	@DatabaseField
	private String productName;
	@DatabaseField
	private String productCode;
	@DatabaseField
	private String productType;
	@DatabaseField
	private String endDate;
	@DatabaseField
	private String sizes;
	@DatabaseField
	private String imageUrl;
	/**
	 * Both price and originalPrice are strings, so the caller has to parse them before doing any
	 * arithmetic.
	 */
	@DatabaseField
	private String price;
	@DatabaseField
	private String originalPrice;

	public String getProductName() {
		return productName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setSizes(String sizes) {
		this.sizes = sizes;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
}
