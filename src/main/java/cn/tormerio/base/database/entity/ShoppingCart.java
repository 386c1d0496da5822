/*
 * ORMLite entity for shopping_cart, with one product line per member per row, shared by favourites
 * and cart items through type. It does not extend CollectObject and keeps its own id, record and
 * member columns. Because it is Serializable, a whole row can be placed in a Bundle or an Intent
 * extra.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 微商城的商品行：type 1 收藏，2 购物车（recordId 为商品编号）
 */
@DatabaseTable(tableName = "shopping_cart")
public class ShoppingCart implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String recordId;
	@DatabaseField
	private int type;
	@DatabaseField
	private String memberId;
	/**
	 * Stored as a float, unlike the string prices in the favourite tables.
	 */
	@DatabaseField
	private float price;
	/** 购买数量 */
	@DatabaseField
	private int amount = 1;
	@DatabaseField
	private String productCode;
	@DatabaseField
	private String title;
	@DatabaseField
	private String unit;
	@DatabaseField
	private String unit_text;
	@DatabaseField
	private String currency;
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private String rating;

	public int getId() {
		return id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUnit_text(String unit_text) {
		this.unit_text = unit_text;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
}
