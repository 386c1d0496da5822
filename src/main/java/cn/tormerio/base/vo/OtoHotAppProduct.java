/*
 * Group-buy item with all of GroupShopListBean's fields and setters, plus a thumbnail and the
 * store's coordinates; it stays serializable.
 */
package cn.tormerio.base.vo;

/**
 * O2O首页的热门团购：团购单品，加上缩略图和所在门店的经纬度
 */
public class OtoHotAppProduct extends GroupShopListBean {
	private static final long serialVersionUID = 1L;
	private String thumbnail;
	/**
	 * Coordinates are strings and need parsing before any numeric or map use.
	 */
	private String latitude;
	private String longitude;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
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
}
