/*
 * Serializable store record with plain getters and setters: text fields for the name, address,
 * phone, picture and short description, plus four amenity flags. Nothing here parses or validates
 * a value; an instance holds only what its setters were given.
 */
package cn.tormerio.base.vo.nh;

import java.io.Serializable;

/**
 * 门店（分店）信息，门店查询列表的一项
 */
public class BranchesInfors implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String branchName;
	private String address;
	/**
	 * Kept as a string, so leading zeros and separators survive.
	 */
	private String phone;
	private String pic1;
	private String shortDescription;
	/**
	 * Amenity flags default to false until set.
	 */
	private boolean haveWifi;
	private boolean haveWC;
	private boolean allowCreditcard;
	private boolean haveCarpark;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * Wifi and WC use get-prefixed getters, while credit card and car park use is-prefixed ones;
	 * callers and any reflective mapper see both forms.
	 */
	public boolean getHaveWifi() {
		return haveWifi;
	}

	public void setHaveWifi(boolean haveWifi) {
		this.haveWifi = haveWifi;
	}

	public boolean getHaveWC() {
		return haveWC;
	}

	public void setHaveWC(boolean haveWC) {
		this.haveWC = haveWC;
	}

	public boolean isAllowCreditcard() {
		return allowCreditcard;
	}

	public void setAllowCreditcard(boolean allowCreditcard) {
		this.allowCreditcard = allowCreditcard;
	}

	public boolean isHaveCarpark() {
		return haveCarpark;
	}

	public void setHaveCarpark(boolean haveCarpark) {
		this.haveCarpark = haveCarpark;
	}
}
