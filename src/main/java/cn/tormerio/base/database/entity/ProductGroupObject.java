package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏的团购（按选项卡、团购编号和会员区分）
 */
@DatabaseTable(tableName = "product_group")
public class ProductGroupObject {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String customizeTabId;
	@DatabaseField
	private String recordId;
	@DatabaseField
	private String memberId;
	@DatabaseField
	private String productName;
	@DatabaseField
	private String productCode;
	@DatabaseField
	private String endDate;
	@DatabaseField
	private String productType;
	@DatabaseField
	private String sizes;
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private String originalPrice;
	@DatabaseField
	private String price;

	public int getId() {
		return id;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setSizes(String sizes) {
		this.sizes = sizes;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
