/*
 * Builds one gallery picture from a JSON object, keeping only its pictureURL string. A null object
 * gives null rather than an empty picture.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 相册中的一张图片
 */
public class PhotoGalleryDetailVO {
	private String pictureURL;

	/** json 为 null 时返回 null */
	public static PhotoGalleryDetailVO createFromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		PhotoGalleryDetailVO photo = new PhotoGalleryDetailVO();
		photo.pictureURL = json.optString("pictureURL");
		return photo;
	}

	public String getPictureURL() {
		return pictureURL;
	}
}
