package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 购物车中的商品
 */
@DatabaseTable(tableName = "shopping_cart")
public class ShoppingCart {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
