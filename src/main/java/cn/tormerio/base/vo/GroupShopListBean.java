/*
 * Serializable bean for one group-buy item in a list: id, name, current and original price, count,
 * and two lists of image holders, each with a plain getter and setter. Every value is kept as a
 * string exactly as set, and nothing here parses, checks or converts it. OtoHotAppProduct extends
 * this class with a thumbnail and coordinates.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购单品（列表中的一行）
 */
public class GroupShopListBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after the class changes; the subclass
	 * declares its own.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String productName;
	/**
	 * Prices are strings, so any arithmetic or comparison needs parsing by the caller.
	 */
	private String price;
	private String originalPrice;
	private String count;
	/**
	 * The two image lists are set and read independently; nothing here copies one into the other,
	 * and either may be null.
	 */
	private ArrayList<ImgConnBean> productImageVOList;
	private ArrayList<ImgConnBean> productImageList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<ImgConnBean> getProductImageVOList() {
		return productImageVOList;
	}

	public void setProductImageVOList(ArrayList<ImgConnBean> productImageVOList) {
		this.productImageVOList = productImageVOList;
	}

	public ArrayList<ImgConnBean> getProductImageList() {
		return productImageList;
	}

	public void setProductImageList(ArrayList<ImgConnBean> productImageList) {
		this.productImageList = productImageList;
	}
}
