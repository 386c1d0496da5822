/*
 * A serializable store record that createFromJSON fills with lenient reads: absent strings become
 * empty and absent flags become false. The eight picture slots map to the keys pic1 through pic8
 * and are exposed by getPic1 to getPic8, one getter per array index.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 会员卡适用的一家门店：店名、地址、电话、经纬度、简介（HTML）、外卖/WiFi/停车/卫生间和至多 8 张图片
 */
public class CarMemberPageinfoVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String branchName;
	private String address;
	private String phone;
	private String latitude;
	private String longitude;
	private String shortDescription;
	private boolean haveTakeway;
	private boolean haveWifi;
	private boolean haveCarpark;
	private boolean haveWC;
	/**
	 * The array has a fixed length of 8. createFromJSON fills every slot, so after parsing the
	 * getters never see null, while an instance built with new leaves all eight null.
	 */
	private String[] pics = new String[8];

	public static CarMemberPageinfoVO createFromJSON(JSONObject json) {
		CarMemberPageinfoVO store = new CarMemberPageinfoVO();
		store.branchName = json.optString("branchName");
		store.address = json.optString("address");
		store.phone = json.optString("phone");
		store.latitude = json.optString("latitude");
		store.longitude = json.optString("longitude");
		store.shortDescription = json.optString("shortDescription");
		// optBoolean gives true only for boolean true or the string true in any case; anything
		// else, including 1, reads as false.
		store.haveTakeway = json.optBoolean("haveTakeway");
		store.haveWifi = json.optBoolean("haveWifi");
		store.haveCarpark = json.optBoolean("haveCarpark");
		store.haveWC = json.optBoolean("haveWC");
		for (int i = 0; i < store.pics.length; i++) {
			// Example: i = 0 reads pic1 into pics[0], and i = 7 reads pic8 into pics[7].
			store.pics[i] = json.optString("pic" + (i + 1));
		}
		return store;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public boolean isHaveTakeway() {
		return haveTakeway;
	}

	public boolean isHaveWifi() {
		return haveWifi;
	}

	public boolean isHaveCarpark() {
		return haveCarpark;
	}

	public boolean isHaveWC() {
		return haveWC;
	}

	public String getPic1() {
		return pics[0];
	}

	public String getPic2() {
		return pics[1];
	}

	public String getPic3() {
		return pics[2];
	}

	public String getPic4() {
		return pics[3];
	}

	public String getPic5() {
		return pics[4];
	}

	public String getPic6() {
		return pics[5];
	}

	public String getPic7() {
		return pics[6];
	}

	public String getPic8() {
		return pics[7];
	}
}
