/*
 * A serializable shop record with plain getters and setters; every field is null until set.
 * Numeric and coordinate values such as latitude, rating, discount and price stay strings, and the
 * nested images, products and comment are present only when something sets them.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * O2O 商家（门店）：列表、搜索、详情共用
 */
public class GroupShopBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized shops readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String branchName;
	private String address;
	private String latitude;
	private String longitude;
	private String thumbnail;
	private String rating;
	/**
	 * discountType and discount are separate strings, and this class does not interpret either
	 * one.
	 */
	private String discountType;
	private String discount;
	private String readTimes;
	private String hasAppProduct;
	/**
	 * tel and phone are two separate fields, and nothing here merges them or falls back from one
	 * to the other.
	 */
	private String tel;
	private String phone;
	private String price;
	private String pic1;
	/**
	 * Spelled customizetabId with a lower-case t, while GroupBuyDetailBean uses customizeTabId;
	 * each accessor follows its own field's spelling.
	 */
	private String customizetabId;
	private String shortDescription;
	/**
	 * ImgConnBean has to be Serializable for a shop whose image list is set to serialize; the list
	 * is null until set.
	 */
	private ArrayList<ImgConnBean> imageList;
	/**
	 * Product entries reuse GroupShopListBean, the same type that GroupListBean pages hold.
	 */
	private ArrayList<GroupShopListBean> productVOList;
	/**
	 * A single embedded comment, not a list; CommentVoBean and its BranchInfoVO are both
	 * Serializable, so a shop that carries one still serializes.
	 */
	private CommentVoBean commentVO;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getReadTimes() {
		return readTimes;
	}

	public void setReadTimes(String readTimes) {
		this.readTimes = readTimes;
	}

	public String getHasAppProduct() {
		return hasAppProduct;
	}

	public void setHasAppProduct(String hasAppProduct) {
		this.hasAppProduct = hasAppProduct;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public ArrayList<ImgConnBean> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<ImgConnBean> imageList) {
		this.imageList = imageList;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<GroupShopListBean> getProductVOList() {
		return productVOList;
	}

	public void setProductVOList(ArrayList<GroupShopListBean> productVOList) {
		this.productVOList = productVOList;
	}

	public CommentVoBean getCommentVO() {
		return commentVO;
	}

	public void setCommentVO(CommentVoBean commentVO) {
		this.commentVO = commentVO;
	}
}
