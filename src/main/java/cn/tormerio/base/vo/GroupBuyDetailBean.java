/*
 * Adds detail-only fields to GroupShopListBean and keeps its inherited fields unchanged. It is
 * plain data with getters and setters; fields start null, and nothing here parses or checks them.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;

/**
 * 团购详情：单品的各项，加上购买人数、须知、适用门店和相关团购
 */
public class GroupBuyDetailBean extends GroupShopListBean {
	private String buyCount;
	private String notice;
	private String remark;
	private String timeout;
	private String memberId;
	private String customizeTabId;
	private String productCode;
	/**
	 * Kept as a string in whatever format the source sends; no date parsing happens here.
	 */
	private String endDate;
	private String productType;
	private String sizes;
	/**
	 * The branches where the deal applies reuse the shop bean; the list is null until set, not an
	 * empty list.
	 */
	private ArrayList<GroupShopBean> branchInfoVOList;
	/**
	 * Related deals are typed as GroupShopListBean, so through this list each entry exposes only
	 * list-level fields, not the detail ones.
	 */
	private ArrayList<GroupShopListBean> relevantProduct;

	public String getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getSizes() {
		return sizes;
	}

	public void setSizes(String sizes) {
		this.sizes = sizes;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this bean.
	 */
	public ArrayList<GroupShopBean> getBranchInfoVOList() {
		return branchInfoVOList;
	}

	public void setBranchInfoVOList(ArrayList<GroupShopBean> branchInfoVOList) {
		this.branchInfoVOList = branchInfoVOList;
	}

	public ArrayList<GroupShopListBean> getRelevantProduct() {
		return relevantProduct;
	}

	public void setRelevantProduct(ArrayList<GroupShopListBean> relevantProduct) {
		this.relevantProduct = relevantProduct;
	}
}
